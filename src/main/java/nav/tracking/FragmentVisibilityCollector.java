/*
 * Diffs each emitted set of fragments against tracker.fragments. Removed fragments are reported as
 * DISAPPEAR and new ones as APPEAR through the listener, and the set is then stored for the next
 * emission.
 */
package nav.tracking;

import androidx.fragment.app.Fragment;

import java.util.Set;

import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import navigation.tracking.ScreenChangeLogger;
import screen.ScreenChangeType;

public final class FragmentVisibilityCollector implements FlowCollector {
    public final ExpirationTracker tracker;
    public final ScreenChangeLogger listener;

    public FragmentVisibilityCollector(ExpirationTracker tracker, ScreenChangeLogger listener) {
        this.tracker = tracker;
        this.listener = listener;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        Set value = (Set) o;
        // All disappearances are sent before any appearance. Neither group is sorted, so order
        // within each follows the set's iteration order.
        Iterable disappeared = SetsKt.minus(tracker.fragments, value);
        for (Fragment fragment : (Iterable<Fragment>) disappeared) {
            listener.invoke(ExpirationTracker.createChange(tracker, fragment, ScreenChangeType.DISAPPEAR));
        }
        Iterable appeared = SetsKt.minus(value, tracker.fragments);
        for (Fragment fragment : (Iterable<Fragment>) appeared) {
            listener.invoke(ExpirationTracker.createChange(tracker, fragment, ScreenChangeType.APPEAR));
        }
        // Fragments present in both sets raise no event.
        tracker.fragments = value;
        return Unit.INSTANCE;
    }
}
