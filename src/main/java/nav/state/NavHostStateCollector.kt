package nav.state

import kotlinx.coroutines.flow.StateFlow

internal suspend fun collectNavHostStates(states: StateFlow<*>, tracker: NavHostTracker) {
    states.collect(NavHostFragmentCollector(tracker))
}
