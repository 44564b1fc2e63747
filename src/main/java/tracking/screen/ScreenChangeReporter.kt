/*
 * Once started, collects events from EventStream, keeps only those of the screen-change event
 * class, and passes them to a ScreenChangeHandler bound to this reporter. Collection runs in the
 * reporter's own background scope.
 */
package tracking.screen

import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import eventkey.EventKeys
import eventstream.EventStream
import flow.EventDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

internal class ScreenChangeReporter() {

    init {
        // Touches the dispatcher object so it is initialized before the reporter.
        EventDispatcher
    }

    internal val reportEvent = EventReporter()
    private val eventStream = EventStream

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the whole scope.
     * Dispatchers.Default keeps collection off the main thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private var job: Job? = null

    @Synchronized
    fun start() {
        // The job marks the reporter as started. Because it is never reset, later calls only log.
        job?.let {
            PririmexLog.d(LogTag.NAVIGATION, "ScreenChangeReporter already started.", emptyMap())
            return
        }
        job = coroutineScope.launch {
            EventKeys.screenChange.eventClass().let { key ->
                eventStream.events
                    .filterIsInstance(key).collect(
                        ScreenChangeHandler(this@ScreenChangeReporter)
                    )
            }
        }
    }
}
