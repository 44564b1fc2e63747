package flow

import kotlinx.coroutines.flow.flow

/**
 * The reporting loop: each time events are waiting, all of them go to [reportingApi] as one batch.
 */
suspend fun ReportingCoroutine(reportingApi: AppInsightsReporter) {
    flow {
        for (first in EventDispatcher.events) {
            val batch = mutableListOf(first)
            while (true) batch += EventDispatcher.events.tryReceive().getOrNull() ?: break
            emit(batch)
        }
    }.collect(ListFlowCollector(reportingApi))
}
