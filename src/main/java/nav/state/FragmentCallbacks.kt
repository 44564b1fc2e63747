package nav.state

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Keeps the tracker's set of resumed fragments: a fragment is added when it resumes and removed
 * when it pauses.
 */
internal class FragmentCallbacks(private val tracker: FragmentsTracker) : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentResumed(manager: FragmentManager, fragment: Fragment) {
        do {
            val value = tracker.fragments.value
        } while (!tracker.fragments.compareAndSet(value, value + fragment))
    }

    override fun onFragmentPaused(manager: FragmentManager, fragment: Fragment) {
        do {
            val value = tracker.fragments.value
        } while (!tracker.fragments.compareAndSet(value, value - fragment))
    }
}
