/*
 * Groups the trackers for activities, fragments, nav hosts and Compose nav hosts, with one change
 * reporter for each, plus an optional screen change logger.
 */
package navigation.tracking

import nav.state.ActivitiesTracker
import nav.state.ComposeNavHostsTracker
import nav.state.FragmentsTracker
import nav.state.NavHostTracker
import nav.tracking.ChannelBinder
import nav.tracking.ExpirationTracker
import nav.tracking.StateStore

/**
 * The reporters differ in type: activities use a StateStore, fragments an ExpirationTracker, and
 * both nav host kinds use ChannelBinder.
 */
class NavigationTracker(
    val activitiesTracker: ActivitiesTracker,
    val fragmentsTracker: FragmentsTracker,
    val navHostsTracker: NavHostTracker,
    val composeNavHostsTracker: ComposeNavHostsTracker,

    val activityChangeReporter: StateStore,
    val fragmentChangeReporter: ExpirationTracker,
    val navHostChangeReporter: ChannelBinder,
    val composeNavHostChangeReporter: ChannelBinder
) {
    /**
     * Set when detection starts; null while it has not started.
     */
    var screenChangeLogger: ScreenChangeLogger? = null

}
