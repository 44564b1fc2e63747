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

        do {
            val value = tracker.fragments.value
        } while(!tracker.fragments.compareAndSet(value, setOf()))

        if (firstEmission.element) {
            (activity as? FragmentActivity)?.let {
                with(FragmentsTracker.collectResumedFragments(it.supportFragmentManager)) {
                    do {
                        val value = tracker.fragments.value
                    } while (!tracker.fragments.compareAndSet(value, this))
                }
            }
            firstEmission.element = false
        }

        (activity as? FragmentActivity)?.let {
            it.supportFragmentManager.registerFragmentLifecycleCallbacks(
                tracker.fragmentCallbacks,
                true
            )
            tracker.activity = it
        }
    }
}
