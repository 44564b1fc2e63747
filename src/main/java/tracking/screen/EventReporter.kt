package tracking.screen

import event.ScreenChangeEvent
import event.ScreenChangeLabels
import flow.EventDispatcher

/**
 * Hands a screen change to the reporting loop as plain text: the change type, the capture mode
 * and the screen hierarchy.
 */
internal class EventReporter : (ScreenChangeEvent) -> Unit {
    override fun invoke(event: ScreenChangeEvent) {
        EventDispatcher.dispatch(
            mapOf(
                "type" to event.type.name,
                "captureMode" to event.captureMode.name,
                "screens" to event.labels.map { ScreenChangeLabels.format(it).toString() },
                "timestamp" to event.timestamp().toString()
            )
        )
    }
}
