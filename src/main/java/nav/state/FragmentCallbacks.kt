package nav.state

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.flow.update

/**
 * Keeps the tracker's set of resumed fragments: a fragment is added when it resumes and removed
 * when it pauses.
 */
internal class FragmentCallbacks(private val tracker: FragmentsTracker) : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentResumed(manager: FragmentManager, fragment: Fragment) {
        tracker.fragments.update { value -> value + fragment }
    }

    override fun onFragmentPaused(manager: FragmentManager, fragment: Fragment) {
        tracker.fragments.update { value -> value - fragment }
    }
}
