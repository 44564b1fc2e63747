/*
 * A navigation destination change, with the prior destination, as an event.
 */
package config

import androidx.navigation.NavDestination
import event.Event

/**
 * Its timestamp, from Event, is when this object was created.
 */
internal data class DestinationChange(
    @JvmField val destination: NavDestination,
    @JvmField val previousDestination: NavDestination?
) : Event()
