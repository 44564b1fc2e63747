/*
 * Function object returning a destination's parent graph, or null at the root, used as the
 * generateSequence step.
 */
package nav.state

import androidx.navigation.NavDestination

object NavParentChain: (NavDestination) -> NavDestination? {
    override fun invoke(destination: NavDestination): NavDestination? {
        return destination.parent
    }
}
