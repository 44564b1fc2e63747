package reporting

import android.app.Application
import schema.PersistedStorage

/**
 * Handed to each survey feature with the storage and queue it reports through.
 */
class ReportingService(
    val application: Application,
    val storage: PersistedStorage,
    val queue: ReportQueue
)
