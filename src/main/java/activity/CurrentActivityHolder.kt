package activity

import android.app.Activity
import java.lang.ref.WeakReference
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that gives the referenced activity, or null once it has been collected.
 */
class CurrentActivityHolder(private val reference: WeakReference<Activity>) : ReadOnlyProperty<Any?, Activity?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Activity? = reference.get()
}
