package com.pririmex.expsdk.core.internal.api.model

import androidx.annotation.Keep

/**
 * Represents a mapping between source and destination embedded data entities.
 *
 * This class groups two associated embedded data items:
 * one acting as the source and the other as the destination.
 *
 * @property sourceData The embedded data item that acts as the source.
 * @property destinationEmbeddedData The embedded data item that serves as the destination.
 */

@Keep
data class ApiEmbeddedDataItem(
    val sourceData: ApiSourceEmbeddedData,
    val destinationEmbeddedData: ApiDestinationEmbeddedData
)
