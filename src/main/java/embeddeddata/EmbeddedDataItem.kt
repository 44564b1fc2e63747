/*
 * Pairs a source embedded-data field with its destination key; also defines reserved key names.
 */
package embeddeddata

data class EmbeddedDataItem(
    val sourceEmbeddedData: SourceEmbeddedData,
    val destinationEmbeddedData: DestinationEmbeddedData
) {
    companion object {
        @JvmField
        val reservedKeys = setOf("SDK_VERSION", "APP_VERSION", "DEVICE_ID", "DEVICE_MODEL", "OPERATING_SYSTEM")
    }
}
