/*
 * Holds published events in the EventQueue until flushAfterDelay drains them, then sends later
 * events straight to the shared flow, since a drained queue refuses new events.
 */
package eventstream

import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import event.Event
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow

object EventStream {

    /**
     * No replay, so late collectors miss earlier events; 256 buffered emissions fit before tryEmit
     * fails.
     */
    val events = MutableSharedFlow<Event>(replay = 0, extraBufferCapacity = 256)
    val queue = EventQueue()

    suspend fun publish(event: Event) {
        PririmexLog.d(
            LogTag.EVENT_STREAM,
            "Publishing event",
            mapOf("event" to event.toString()),
        )
        // True only while the queue has not yet been drained.
        if (queue.enqueue(event)) return
        emit(event)
    }

    suspend fun emit(event: Event) {
        val published = events.tryEmit(event)
        if (!published) {
            PririmexLog.d(
                LogTag.EVENT_STREAM,
                "Buffer overflow when publishing event.",
                null,
                mapOf(
                    "eventType" to (event::class.simpleName ?: "Unknown"),
                    "eventTimestamp" to event.timestamp().toString(),
                ),
            )
            // Suspends instead of dropping the event when the buffer is full.
            events.emit(event) // suspends until collector catches up
        }
    }

    suspend fun flushAfterDelay(delayMillis: Long) {
        delay(delayMillis)
        // Emits queued events in publish order, then disables the queue, so later calls emit
        // nothing.
        queue.drain(::emit)
    }
}
