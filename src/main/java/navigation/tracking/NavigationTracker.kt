package navigation.tracking

import nav.state.ActivitiesTracker
import nav.state.ComposeNavHostsTracker
import nav.state.FragmentsTracker
import nav.state.NavHostTracker
import nav.tracking.ChannelBinder
import nav.tracking.ExpirationTracker
import nav.tracking.StateStore

/**
 * Groups each state tracker with a change reporter; both nav host reporters are ChannelBinder.
 */
internal class NavigationTracker(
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
     * Must be assigned after construction; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var screenChangeLogger: ScreenChangeLogger

}
