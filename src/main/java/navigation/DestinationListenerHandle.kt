package navigation

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController

/**
 * The result of the capture's DisposableEffect: disposing it removes the destination listener and
 * the lifecycle observer.
 */
internal class DestinationListenerHandle(
    private val navController: NavController,
    private val listener: NavController.OnDestinationChangedListener,
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        navController.removeOnDestinationChangedListener(listener)
        lifecycle.removeObserver(observer)
    }
}
