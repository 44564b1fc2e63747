/*
 * Keeps the tracker's destination set in step with one NavController. On each change it removes
 * the controller's previous destination together with all its parent graphs, then adds the new
 * destination together with its parents.
 */
package nav.state

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavController.OnDestinationChangedListener
import androidx.navigation.NavDestination
import kotlinx.coroutines.flow.update

internal class NavDestinationListener(private val tracker: NavHostTracker) :
    OnDestinationChangedListener {

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // For a controller not seen before, the map gives null and generateSequence yields an
        // empty set. Example: moving from home to settings, both in graph main, removes {home,
        // main} and adds {settings, main}, so main stays in the set.
        val removedDestinations =
            generateSequence(tracker.parentByController[controller], NavParentChain)
                .toSet()

        val addedDestinations = generateSequence(destination, NavParentChain)
            .toSet()

        tracker.destinations.update { value -> (value - removedDestinations).plus(addedDestinations) }

        // This is stored after the update, so the next change removes exactly this chain.
        tracker.parentByController[controller] = destination
    }
}
