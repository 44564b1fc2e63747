/*
 * Once started, collects ScreenEvents.events with a DestinationUpdateCollector bound to this
 * tracker, inside the supplied scope. The resulting navigation destinations are exposed through
 * destinations.
 */
package nav.state

import androidx.navigation.NavDestination
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import config.ScreenEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

class ComposeNavHostsTracker(private val coroutineScope: CoroutineScope){

    private val destinationChanges = ScreenEvents.events

    @JvmField internal val destinations = MutableStateFlow<Set<NavDestination>>(setOf())
    val destinationsFlow = destinations

    private var job: Job? = null

    /**
     * A non-null job marks the tracker as started, so repeated calls only log. The job is never
     * cleared here, so the tracker cannot be restarted.
     */
    @Synchronized
    fun start() {
        job?.let {
            PririmexLog.d(LogTag.NAVIGATION, "ComposeNavHostsTracker already started.")
            return
        }
        this.job = coroutineScope.launch {
            destinationChanges.collect(DestinationUpdateCollector(this@ComposeNavHostsTracker))
        }
    }
}
