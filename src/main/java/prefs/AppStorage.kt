package prefs

import android.content.SharedPreferences

/**
 * The host app's preferences and package name, set by Pririmex.initialize.
 */
object AppStorage {
    @Volatile
    var sharedPreferences: SharedPreferences? = null

    @Volatile
    var packageName: String? = null
}
