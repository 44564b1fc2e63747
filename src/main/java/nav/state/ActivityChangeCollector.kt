/*
 * Runs each time the tracked activity changes. It detaches the fragment callbacks from the
 * previously tracked FragmentActivity and empties the fragment set. If the new activity is a
 * FragmentActivity, it then attaches the callbacks to that activity's fragment manager.
 */
package nav.state

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.flow.FlowCollector

internal class ActivityChangeCollector(
    private val tracker: FragmentsTracker,
    private val firstEmission: BooleanRef
) :
    FlowCollector<Activity?> {

    override suspend fun emit(activity: Activity?) {
        tracker.activity?.supportFragmentManager
            ?.unregisterFragmentLifecycleCallbacks(tracker.fragmentCallbacks)

        tracker.activity = null

        tracker.fragments.value = setOf()

        // Only on the first emission are fragments that were resumed before the callbacks existed
        // gathered directly. Later activities start empty and fill through the callbacks.
        if (firstEmission.element) {
            (activity as? FragmentActivity)?.let {
                tracker.fragments.value = FragmentsTracker.collectResumedFragments(it.supportFragmentManager)
            }
            firstEmission.element = false
        }

        (activity as? FragmentActivity)?.let {
            // Passing true also delivers events from nested child fragment managers.
            it.supportFragmentManager.registerFragmentLifecycleCallbacks(
                tracker.fragmentCallbacks,
                true
            )
            tracker.activity = it
        }
    }
}
