package config

import kotlinx.coroutines.CoroutineScope
import navigation.tracking.NavigationTracker

/**
 * Holds the scope that PublishEventReference launches every published event in.
 */
class NavigationEventPublisher(
    val navigationDetector: NavigationTracker,
    val coroutineScope: CoroutineScope
)
