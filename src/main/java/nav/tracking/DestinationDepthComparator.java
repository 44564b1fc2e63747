package nav.tracking;

import androidx.navigation.NavDestination;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.sequences.SequencesKt;

import nav.state.NavParentChain;

/**
 * Compare destinations by depth with ascending order
 */
public final class DestinationDepthComparator implements Comparator {
    /**
     * The binder argument is not used.
     */
    public DestinationDepthComparator(ChannelBinder binder) {}

    @Override
    public final int compare(Object o1, Object o2) {
        // Depth counts the destination plus each step NavParentChain yields, and a null seed
        // counts 0. Shallower destinations sort first.
        NavParentChain parent = NavParentChain.INSTANCE;
        return ComparisonsKt.compareValues(
                SequencesKt.count(SequencesKt.generateSequence((NavDestination) o1, parent)),
                SequencesKt.count(SequencesKt.generateSequence((NavDestination) o2, parent)));
    }
}
