/*
 * Keeps the owner's shared destinations flow matching navigation. For each DestinationChange it
 * removes the previous destination's ancestor chain and adds the new one's.
 */
package nav.state;

import java.util.Set;

import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.coroutines.Continuation;
import kotlin.sequences.SequencesKt;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

import config.DestinationChange;

public final class DestinationUpdateCollector implements FlowCollector {
    public final ComposeNavHostsTracker owner;

    public DestinationUpdateCollector(ComposeNavHostsTracker owner) {
        this.owner = owner;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        DestinationChange value = (DestinationChange) o;
        NavParentLookup parentLookup = NavParentLookup.INSTANCE;
        // A null seed gives an empty chain, so a change with no previous destination removes
        // nothing.
        Set previous = SequencesKt.toSet(SequencesKt.generateSequence(value.previousDestination, parentLookup));
        Set current = SequencesKt.toSet(SequencesKt.generateSequence(value.destination, parentLookup));
        MutableStateFlow destinations = owner.destinations;
        Object state;
        // Atomic update: drop the previous chain and add the current one
        do {
            state = destinations.getValue();
        } while (!destinations.compareAndSet(state, SetsKt.plus(SetsKt.minus((Set) state, previous), current)));
        return Unit.INSTANCE;
    }
}
