package eventstream

import event.Event
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class EventQueue {
    private val mutex = Mutex()

    @Volatile
    private var enabled: Boolean = false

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
