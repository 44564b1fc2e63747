package config

import androidx.navigation.NavDestination

/**
 * As a data class, equality compares both destinations; previousDestination may be null.
 */
internal data class ComposeDestinationChange(
    val destination: NavDestination,
    val previousDestination: NavDestination?
)
