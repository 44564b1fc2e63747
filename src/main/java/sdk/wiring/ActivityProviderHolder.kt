package sdk.wiring

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * The host activity, held weakly so the SDK does not keep it alive.
 */
internal class ActivityProviderHolder(activity: Activity) {
    val reference = WeakReference(activity)
}
