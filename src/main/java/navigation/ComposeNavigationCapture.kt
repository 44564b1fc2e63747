package navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.pririmex.expsdk.core.Pririmex

/**
 * Contains the [pririmex] interface and the [navController] to access and initialize navigation capture.
 *
 * Encapsulates the responsibility of enabling automatic navigation destination capture via
 * `pririmex.captureComposeNavigation(navController)`
 */
internal class ComposeNavigationCapture(
    private val pririmex: Pririmex,
    private val navController: NavController) {
    /**
     * Runs during composition and calls captureComposeNavigation again, with the same
     * navController, whenever Capture recomposes.
     */
    @Composable
    internal fun Capture() {
        pririmex.captureComposeNavigation(navController)
    }
}
