package eventstream

import event.Event
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class EventQueue {
    private val mutex = Mutex()

    /**
     * Starts enabled, so events published before screen handling starts wait here until
     * EventStream.flushAfterDelay drains them to the subscribers.
     */
    @Volatile
    private var enabled: Boolean = true

    private val pending: MutableList<Event> = mutableListOf()

    suspend fun enqueue(event: Event): Boolean {
        if (!enabled) return false
        return mutex.withLock {
            // Checked again under the lock because drain may disable the queue after the unlocked
            // check, and the event must then be emitted directly.
            if (!enabled) return@withLock false
            pending.add(event)
            true
        }
    }

    suspend fun drain(handler: suspend (Event) -> Unit) {
        mutex.withLock {
            if (!enabled) return@withLock
            for (event in pending) handler(event)
            pending.clear()
            enabled = false
        }
    }
}
