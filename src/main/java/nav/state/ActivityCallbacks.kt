/*
 * Feeds the tracker's current-activity state from the application's lifecycle; only resume and
 * pause act, and every other callback does nothing.
 */
package nav.state

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Makes the resumed activity the tracker's current activity, and clears it when that activity
 * pauses.
 */
internal class ActivityCallbacks(private val tracker: ActivitiesTracker) : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        tracker.activityFlow.value = activity
    }

    override fun onActivityPaused(activity: Activity) {
        // Clears only while the pausing activity is still current, so a late pause does not wipe
        // out an activity that has already resumed.
        tracker.activityFlow.compareAndSet(activity, null)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
