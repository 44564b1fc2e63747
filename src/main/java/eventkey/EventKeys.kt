package eventkey

import event.Event
import event.ScreenChangeEvent
import event.StringEvent
import kotlin.reflect.KClass

/**
 * Names a kind of event on the event stream; collectors filter the stream by [eventClass].
 */
class EventKey<T : Event>(private val type: KClass<T>) {
    fun eventClass(): KClass<T> = type
}

object EventKeys {
    val string = EventKey(StringEvent::class)
    val screenChange = EventKey(ScreenChangeEvent::class)
}
