/*
 * Exposes a read-only view of a shared event flow that buffers up to 64 extra events.
 */
package config

import event.Event
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

internal object ScreenEvents {
    val _events = MutableSharedFlow<Event>(extraBufferCapacity = 64)
    internal val events: SharedFlow<Event> = _events
}
