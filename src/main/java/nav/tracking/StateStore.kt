/*
 * Turns the current-activity flow into screen changes: each emission reports the remembered
 * activity disappearing, then the new one appearing.
 */
package nav.tracking

import android.app.Activity
import event.CaptureMode
import event.ScreenChangeEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import navigation.tracking.ScreenChangeLogger
import screen.ScreenChangeType

/**
 * Reports the current activity's changes: the activity left disappears, the new one appears.
 */
class StateStore(private val coroutineScope: CoroutineScope) {
    private var activity: Activity? = null

    fun observe(activityFlow: StateFlow<Activity?>, listener: ScreenChangeLogger) {
        coroutineScope.launch {
            // Example: A resumes, then pauses, then B resumes; that gives APPEAR A, then DISAPPEAR
            // A for the null value, then APPEAR B.
            activityFlow.collect { current ->
                activity?.let { listener(ScreenChangeEvent(ScreenChangeType.DISAPPEAR, CaptureMode.AUTO, listOf(it))) }
                current?.let { listener(ScreenChangeEvent(ScreenChangeType.APPEAR, CaptureMode.AUTO, listOf(it))) }
                // Kept only after reporting, so the next emission knows which activity to report
                // as gone.
                activity = current
            }
        }
    }
}
