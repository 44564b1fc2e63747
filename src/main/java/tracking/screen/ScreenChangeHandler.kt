package tracking.screen

import event.ScreenChangeEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reports each screen change collected from the event stream.
 */
internal class ScreenChangeHandler(private val reporter: ScreenChangeReporter) : FlowCollector<ScreenChangeEvent> {
    override suspend fun emit(value: ScreenChangeEvent) {
        reporter.reportEvent(value)
    }
}
