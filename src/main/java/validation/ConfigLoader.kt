package validation

import conditions.StorageManager

/**
 * Gives an evaluation engine the storage of its project.
 */
class ConfigLoader(
    val storageManager: StorageManager,
    val projectId: String
)
