package nav.state

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

internal class NavHostTracker(private val coroutineScope: CoroutineScope) {

    internal val destinations = MutableStateFlow<Set<NavDestination>>(setOf())
    internal val destinationsFlow = destinations

    private var job: Job? = null
    internal var previousDestinations = setOf<NavDestination>()

    internal val parentByController = mutableMapOf<NavController, NavDestination?>()
    internal val destinationListener = NavDestinationListener(this)
}
