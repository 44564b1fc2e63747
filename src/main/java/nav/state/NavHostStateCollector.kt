/*
 * Suspends while collecting the given state flow into a NavHostFragmentCollector bound to the
 * tracker, until cancelled.
 */
package nav.state

import kotlinx.coroutines.flow.StateFlow

internal suspend fun NavHostStateCollector(states: StateFlow<*>, tracker: NavHostTracker) {
    states.collect(NavHostFragmentCollector(tracker))
}
