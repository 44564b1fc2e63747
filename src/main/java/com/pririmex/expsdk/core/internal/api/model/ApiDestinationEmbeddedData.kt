package com.pririmex.expsdk.core.internal.api.model

import androidx.annotation.Keep

/**
 * Represents the **destination embedded data** used during data mapping.
 *
 * - The destination embedded data represents only the **key** under which the data will be stored.
 *   It does not contain a type or value.
 *
 * @property key The key representing the destination embedded data.
 */

@Keep
data class ApiDestinationEmbeddedData (
    val key: String
)
