/*
 * Function object returning a destination's parent graph, or null when the destination has no
 * parent.
 */
package nav.state

import androidx.navigation.NavDestination

object NavParentLookup : (NavDestination) -> NavDestination? {
    override fun invoke(destination: NavDestination): NavDestination? {
        return destination.parent
    }
}
