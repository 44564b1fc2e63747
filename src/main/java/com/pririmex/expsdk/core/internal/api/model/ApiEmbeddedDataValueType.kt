package com.pririmex.expsdk.core.internal.api.model

import androidx.annotation.Keep

/**
 * Represents the data types for embedded data values and sources.
 */
@Keep
enum class ApiEmbeddedDataValueType {
    DOUBLE,
    STRING,
    BOOLEAN,
    DATETIME
}
