package embeddeddata

import schema.ValueType

/**
 * Data class, so equality covers both the key and the value type.
 */
data class SourceEmbeddedData(
    val key: String, // The key of the source embedded data field
    val valueType: ValueType // The type of the value represented by the source embedded data
)
