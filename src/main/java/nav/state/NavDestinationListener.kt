package nav.state

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavController.OnDestinationChangedListener
import androidx.navigation.NavDestination

internal class NavDestinationListener(private val tracker: NavHostTracker) :
    OnDestinationChangedListener {

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        val removedDestinations =
            generateSequence(tracker.parentByController[controller], NavParentChain)
                .toSet()

        val addedDestinations = generateSequence(destination, NavParentChain)
            .toSet()

        do {
            val value = tracker.destinations.value
        } while(!tracker.destinations.compareAndSet(value, (value - removedDestinations).plus(addedDestinations)))

        tracker.parentByController[controller] = destination
    }
}
