/*
 * Turns event callbacks into EventStream publishing. Each invoke launches a coroutine in the
 * publisher's scope and returns without waiting for it.
 */
package config

import eventstream.EventStream
import event.Event
import kotlinx.coroutines.launch

class PublishEventReference(
    private val publisher: NavigationEventPublisher
) : (Event) -> Unit {
    override fun invoke(event: Event) {
        publisher.coroutineScope.launch {
            EventStream.publish(event)
        }
    }
}
