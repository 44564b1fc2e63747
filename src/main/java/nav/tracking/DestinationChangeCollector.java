/*
 * Turns each emitted set of navigation destinations into screen change events for the listener.
 * Destinations gone since the last emission are reported as DISAPPEAR, deepest first. Newly
 * present ones follow as APPEAR, shallowest first. The set is then stored as tracker.destinations
 * for the next diff.
 */
package nav.tracking;

import androidx.navigation.NavDestination;

import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import navigation.tracking.ScreenChangeLogger;
import screen.ScreenChangeType;

public final class DestinationChangeCollector implements FlowCollector {
    public final ChannelBinder tracker;
    public final ScreenChangeLogger listener;

    public DestinationChangeCollector(ChannelBinder tracker, ScreenChangeLogger listener) {
        this.tracker = tracker;
        this.listener = listener;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        Set value = (Set) o;
        Set disappeared = SetsKt.minus(tracker.destinations, value);
        // Depth counts a destination plus its NavParentChain ancestors, so children close before
        // their parents. If a parent A and its child B both leave, B is reported first, then A; on
        // appearance A comes before B.
        Iterable disappearedSorted = CollectionsKt.sortedWith(disappeared, new DestinationDepthDescComparator(tracker));
        for (NavDestination destination : (Iterable<NavDestination>) disappearedSorted) {
            listener.invoke(ChannelBinder.createChange(tracker, destination, ScreenChangeType.DISAPPEAR));
        }
        Set appeared = SetsKt.minus(value, tracker.destinations);
        Iterable appearedSorted = CollectionsKt.sortedWith(appeared, new DestinationDepthComparator(tracker));
        for (NavDestination destination : (Iterable<NavDestination>) appearedSorted) {
            listener.invoke(ChannelBinder.createChange(tracker, destination, ScreenChangeType.APPEAR));
        }
        // Destinations in both the old and new sets raise no event.
        tracker.destinations = value;
        return Unit.INSTANCE;
    }
}
