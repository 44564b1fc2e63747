package event

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.navigation.NavDestination
import com.pririmex.expsdk.core.PririmexScreen

object ScreenChangeLabels {
    /**
     * The text of one hierarchy entry: a reported screen's name, an activity's or fragment's class
     * name, or a destination's label, route or display name.
     */
    val format: (Any) -> CharSequence = { label ->
        when (label) {
            is PririmexScreen -> label.screenName
            is Activity -> label.javaClass.simpleName
            is Fragment -> label.javaClass.simpleName
            is NavDestination -> label.label ?: label.route ?: label.displayName
            else -> label.toString()
        }
    }
}
