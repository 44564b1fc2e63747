/*
 * Tracks the set of fragments of the current FragmentActivity. Once started, it collects the
 * activity state flow with an ActivityChangeCollector, which swaps fragmentCallbacks between
 * activities and resets fragments. The set is then maintained by those callbacks. Both the
 * collector and the callbacks write to the activity and fragments fields.
 */
package nav.state

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

class FragmentsTracker(private val coroutineScope: CoroutineScope) {

    internal val fragments = MutableStateFlow<Set<Fragment>>(setOf())
    internal val fragmentsFlow = fragments

    private var job: Job? = null
    /**
     * The activity whose fragment manager currently holds fragmentCallbacks. It is set and cleared
     * only by ActivityChangeCollector.
     */
    internal var activity: FragmentActivity? = null

    internal val fragmentCallbacks = FragmentCallbacks(this)

    @Synchronized
    fun start(currentActivity: MutableStateFlow<Activity?>) {
        job?.let {
            PririmexLog.d(LogTag.NAVIGATION, "FragmentsTracker already started.")
            return
        }
        this.job = coroutineScope.launch {
            // This flag is created per launch and shared by reference with the collector, which
            // clears it after the first activity it sees.
            val firstEmission = BooleanRef().apply { element = true }
            currentActivity.collect(ActivityChangeCollector(this@FragmentsTracker, firstEmission))
        }
    }

    companion object {
        /**
         * Walks the manager depth-first and only descends into resumed fragments. For example,
         * resumed A with a resumed child B and a paused child C yields {A, B}.
         */
        fun collectResumedFragments(manager: FragmentManager): Set<Fragment> {
            val result = mutableSetOf<Fragment>()

            val resumedFragments = manager.fragments.filter { it.isResumed }

            resumedFragments.forEach { fragment ->
                result.add(fragment)
                result.addAll(collectResumedFragments(fragment.childFragmentManager))
            }
            return result
        }
    }
}
