package schema

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import java.time.Instant

/**
 * Key-value storage over the SharedPreferences file [name]. Values are kept as text, written by
 * their [ValueType]'s format and parsed again by the get operations.
 */
class PersistedStorage(application: Application, name: String) {

    val preferences: SharedPreferences = application.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Runs [operation] on [key]; a failure is logged and gives null.
     */
    fun <T> perform(key: String, operationName: String, operation: () -> T?): T? {
        return try {
            operation()
        } catch (exception: Exception) {
            PririmexLog.error(LogTag.LIFECYCLE, "Storage operation $operationName failed for key $key.", exception)
            null
        }
    }

    fun getDate(key: String): Instant? =
        perform(key, "get") { preferences.getString(key, null)?.let { Instant.parse(it) } }
}
