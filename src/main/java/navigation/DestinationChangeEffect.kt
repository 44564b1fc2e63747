/*
 * Each change is published together with the destination reported just before it, so consumers
 * receive pairs rather than single destinations. The listener is only registered between start and
 * stop, and the returned handle bundles the controller, listener, lifecycle and observer built
 * here.
 */
package navigation

import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import config.DestinationChange
import config.ScreenEvents

/**
 * Contains the [lifecycle] to observe and the [navController] to listen for changes from and to add/remove
 * [NavController.OnDestinationChangedListener]s.
 *
 * Encapsulates the responsibility of observing the lifecycle's `Lifecycle.Event.ON_START` and `Lifecycle.Event.ON_STOP` to
 * add and remove its own [NavController.OnDestinationChangedListener] and publishing the [NavDestination] changes via
 * [ScreenEvents.events]
 */
internal class DestinationChangeEffect(private val lifecycle: Lifecycle, private val navController: NavController) {
    fun attachListeners(scope: DisposableEffectScope): DestinationListenerHandle {
        // Captured by the listener closure and kept across calls, so it is null only for the first
        // event: navigating A then B emits (A, null) and then (B, A).
        var previousDestination: NavDestination? = null

        val listener = NavController.OnDestinationChangedListener { _, destination, _ ->
            val success = ScreenEvents._events.tryEmit(DestinationChange(destination, previousDestination))

            // tryEmit never suspends, so a false result means the event was not delivered; it is
            // logged with both routes and not retried.
            if (!success) {
                PririmexLog.d(LogTag.NAVIGATION, "Buffer overflow when publishing compose destination change. Event dropped.", null, mapOf(
                    "destinationRoute" to (destination.route ?: "Unknown"),
                    "previousDestinationRoute" to (previousDestination?.route ?: "Unknown")
                ))
            }
            // Updated even when the emit failed, so the next event still names this destination as
            // its previous one.
            previousDestination = destination
        }

        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> navController.addOnDestinationChangedListener(listener)
                Lifecycle.Event.ON_STOP -> navController.removeOnDestinationChangedListener(listener)
                else -> Unit
            }
        }
        // If the lifecycle is already started, the registry replays ON_START to the new observer,
        // so the listener is attached right away.
        lifecycle.addObserver(observer)
        return DestinationListenerHandle(
            navController = navController,
            listener = listener,
            lifecycle = lifecycle,
            observer = observer
        )
    }
}
