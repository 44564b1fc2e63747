/*
 * Keeps the most recent activity in a state flow, starting from the one passed to start. The first
 * start also registers lifecycle callbacks built around this tracker on that activity's
 * application.
 */
package nav.state

import android.app.Activity
import android.app.Application
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import kotlinx.coroutines.flow.MutableStateFlow

class ActivitiesTracker {

    private val currentActivity = MutableStateFlow<Activity?>(null)
    val activityFlow = currentActivity

    private val lifecycleCallbacks = ActivityCallbacks(this)
    private var application: Application? = null

    @Synchronized
    fun start(initialActivity: Activity) {
        application?.let {
            PririmexLog.d(LogTag.NAVIGATION, "ActivitiesTracker already started.")
            return
        }
        currentActivity.value = initialActivity

        initialActivity.application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        application = initialActivity.application
    }
}
