/*
 * Flow collector that casts each emitted item to a List and passes it, with the owning reporter,
 * to ListProcessor.process.
 */
package flow;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class ListFlowCollector implements FlowCollector {
    public final AppInsightsReporter owner;

    public ListFlowCollector(AppInsightsReporter owner) {
        this.owner = owner;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        List value = (List) o;
        Object result;
        // The suspension marker must be returned unchanged so the coroutine resumes later;
        // otherwise Unit ends the emission.
        if ((result = ListProcessor.process(this.owner, value, continuation)) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
