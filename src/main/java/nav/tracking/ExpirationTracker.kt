package nav.tracking

import androidx.fragment.app.Fragment
import event.CaptureMode
import event.ScreenChangeEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import navigation.tracking.ScreenChangeLogger
import screen.ScreenChangeType

/**
 * Reports the fragments that appear and disappear, each with its hierarchy of parent fragments and
 * activity ("HomeFragment / MainActivity").
 */
class ExpirationTracker(private val coroutineScope: CoroutineScope) {
    /**
     * The fragments of the last emission, read and replaced by [FragmentVisibilityCollector].
     */
    @JvmField
    var fragments: Set<Fragment> = emptySet()

    fun observe(fragmentsFlow: StateFlow<Set<Fragment>>, listener: ScreenChangeLogger) {
        coroutineScope.launch {
            fragmentsFlow.collect(FragmentVisibilityCollector(this@ExpirationTracker, listener))
        }
    }

    companion object {
        @JvmStatic
        fun createChange(tracker: ExpirationTracker, fragment: Fragment, type: ScreenChangeType): ScreenChangeEvent {
            val hierarchy = generateSequence(fragment) { it.parentFragment }.toList<Any>() + listOfNotNull(fragment.activity)
            return ScreenChangeEvent(type, CaptureMode.AUTO, hierarchy)
        }
    }
}
