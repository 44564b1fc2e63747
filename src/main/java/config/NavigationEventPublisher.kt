/*
 * Pairs the navigation tracker with the coroutine scope that event publishing is launched in.
 */
package config

import kotlinx.coroutines.CoroutineScope
import navigation.tracking.NavigationTracker

class NavigationEventPublisher(
    val navigationTracker: NavigationTracker,
    val coroutineScope: CoroutineScope
)
