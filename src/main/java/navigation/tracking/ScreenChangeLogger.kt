/*
 * Writes a one-line navigation log entry describing each screen change event, then hands the same
 * event to PublishEventReference, which publishes it asynchronously.
 */
package navigation.tracking

import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import config.PublishEventReference
import event.CaptureMode
import event.ScreenChangeEvent
import event.ScreenChangeLabels
import screen.ScreenChangeType

/**
 * Converts [ScreenChangeEvent] into developer-friendly text logs and forwards the event downstream.
 *
 * Example log:
 * "Screen appeared (auto capture):      HomeFragment / MainActivity"
 */
class ScreenChangeLogger(
    val delegate: PublishEventReference
) : (ScreenChangeEvent) -> Unit {
    public override fun invoke(event: ScreenChangeEvent) {

        PririmexLog.log(LogTag.NAVIGATION, buildString {
            append("Screen ")
            append(if (event.type == ScreenChangeType.APPEAR) "appeared" else "disappeared")
            append(" (")
            append(if (event.captureMode == CaptureMode.AUTO) "auto capture" else "manual report")
            append("):")
            // The gap starts at 3 spaces, adds 3 for an appearance and 1 for a manual capture; an
            // auto-captured appearance gets 3 + 3 + 0 = 6 spaces.
            append(
                " ".repeat(
                    3 + (if (event.type == ScreenChangeType.APPEAR) 3 else 0) + (if (event.captureMode == CaptureMode.MANUAL) 1 else 0)
                )
            )
            append(event.labels.joinToString(" / ", transform = ScreenChangeLabels.format))
        }, params = emptyMap()
        )
        // Every event is forwarded after its log line is written, whatever its type or capture
        // mode.
        delegate(event)
    }
}
