/*
 * Orders destinations deepest first by counting each one's chain through NavParentChain and
 * comparing the counts with the operands swapped.
 */
package nav.tracking;

import androidx.navigation.NavDestination;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.sequences.SequencesKt;

import nav.state.NavParentChain;

/**
 * Compare destinations by depth with descending order
 */
public final class DestinationDepthDescComparator implements Comparator {
    public DestinationDepthDescComparator(ChannelBinder binder) {}

    @Override
    public final int compare(Object o1, Object o2) {
        NavParentChain parent = NavParentChain.INSTANCE;
        // Passing o2's count first reverses the order: depths 3 and 1 give a positive result, so
        // the depth-3 destination sorts ahead.
        return ComparisonsKt.compareValues(
                SequencesKt.count(SequencesKt.generateSequence((NavDestination) o2, parent)),
                SequencesKt.count(SequencesKt.generateSequence((NavDestination) o1, parent)));
    }
}
