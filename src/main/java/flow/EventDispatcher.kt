package flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel

/**
 * Holds the events to report until the reporting loop ([ReportingCoroutine]) sends them. Events
 * dispatched before the loop starts wait in the channel.
 */
object EventDispatcher {
    internal val events = Channel<Any>(Channel.UNLIMITED)

    val reportingScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Volatile
    var reportingJob: Job? = null

    /**
     * Takes a [survey.DetectionEvent] or a screen change report.
     */
    fun dispatch(event: Any) {
        events.trySend(event)
    }
}
