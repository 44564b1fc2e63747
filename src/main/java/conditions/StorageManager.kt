package conditions

import schema.JsonCodec
import schema.PersistedStorage

/**
 * The SDK's public and internal storages with the session state, shared by every config loader.
 */
class StorageManager(
    val sdkStorage: PersistedStorage,
    val internalStorage: PersistedStorage,
    val jsonCodec: JsonCodec
)
