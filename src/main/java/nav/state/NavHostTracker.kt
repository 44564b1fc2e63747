/*
 * Shared state for tracking navigation destinations across nav hosts. It holds the combined
 * destination set, the last destination per controller, and one listener instance that writes back
 * into this object.
 */
package nav.state

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

class NavHostTracker(val coroutineScope: CoroutineScope) {

    internal val destinations = MutableStateFlow<Set<NavDestination>>(setOf())
    @JvmField internal val destinationsFlow = destinations

    var job: Job? = null
    @JvmField internal var previousNavHosts = setOf<NavHostFragment>()

    /**
     * Maps each controller to the last destination its listener reported. NavDestinationListener
     * reads it to know what to remove on the next change.
     */
    @JvmField internal val parentByController = mutableMapOf<NavController, NavDestination?>()
    @JvmField internal val destinationListener = NavDestinationListener(this)
}
