package nav.tracking

import androidx.navigation.NavDestination
import event.CaptureMode
import event.ScreenChangeEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import navigation.tracking.ScreenChangeLogger
import screen.ScreenChangeType

/**
 * Reports the navigation destinations that appear and disappear, collecting on the dispatcher that
 * [dispatcherHolder] gives.
 */
class ChannelBinder(
    private val coroutineScope: CoroutineScope,
    private val dispatcherHolder: () -> CoroutineDispatcher
) {
    /**
     * The destinations of the last emission, read and replaced by [DestinationChangeCollector].
     */
    @JvmField
    var destinations: Set<NavDestination> = emptySet()

    fun observe(destinationsFlow: StateFlow<Set<NavDestination>>, listener: ScreenChangeLogger) {
        coroutineScope.launch(dispatcherHolder()) {
            destinationsFlow.collect(DestinationChangeCollector(this@ChannelBinder, listener))
        }
    }

    companion object {
        @JvmStatic
        fun createChange(tracker: ChannelBinder, destination: NavDestination, type: ScreenChangeType) =
            ScreenChangeEvent(type, CaptureMode.AUTO, listOf(destination))
    }
}
