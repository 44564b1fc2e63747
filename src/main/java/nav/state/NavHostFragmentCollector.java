/*
 * Diffs the NavHostFragment members of each emitted fragment set against owner.previousNavHosts.
 * Vanished hosts lose the shared destination listener and have their parent chain purged from
 * destinationsFlow. New hosts gain the listener, and the filtered set becomes previousNavHosts for
 * the next emission.
 */
package nav.state;

import androidx.navigation.fragment.NavHostFragment;

import java.util.ArrayList;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.Continuation;
import kotlin.sequences.SequencesKt;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class NavHostFragmentCollector implements FlowCollector {
    public final NavHostTracker owner;

    public NavHostFragmentCollector(NavHostTracker owner) {
        this.owner = owner;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        Iterable value = (Set) o;
        ArrayList list = new ArrayList<>();
        for (Object fragment : value) {
            if (fragment instanceof NavHostFragment) {
                list.add(fragment);
            }
        }
        Set navHosts = CollectionsKt.toSet(list);
        Iterable removed = SetsKt.minus(owner.previousNavHosts, navHosts);
        for (NavHostFragment navHost : (Iterable<NavHostFragment>) removed) {
            navHost.getNavController().removeOnDestinationChangedListener(owner.destinationListener);
            // Removing the controller's parentByController entry both forgets it and seeds the
            // chain to purge. A missing entry yields a null seed and an empty chain, so
            // destinationsFlow stays unchanged.
            Set parents = SequencesKt.toSet(SequencesKt.generateSequence(
                    owner.parentByController.remove(navHost.getNavController()),
                    NavParentChain.INSTANCE));
            MutableStateFlow destinationsFlow = owner.destinationsFlow;
            Object state;
            do {
                state = destinationsFlow.getValue();
            } while (!destinationsFlow.compareAndSet(state, SetsKt.minus((Set) state, parents)));
        }
        Iterable added = SetsKt.minus(navHosts, owner.previousNavHosts);
        for (NavHostFragment navHost : (Iterable<NavHostFragment>) added) {
            navHost.getNavController().addOnDestinationChangedListener(owner.destinationListener);
        }
        // Assigned after both loops, so hosts present in both sets are neither detached nor
        // reattached.
        owner.previousNavHosts = navHosts;
        return Unit.INSTANCE;
    }
}
