package embeddeddata

/**
 * Data class, so two instances are equal whenever their keys match.
 */
data class DestinationEmbeddedData(
    val key: String // The key of the destination embedded data field
)
