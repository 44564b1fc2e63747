package com.pririmex.expsdk.core.internal.api.model

import androidx.annotation.Keep

/**
 * The source side of an embedded data mapping: the key to read and the type of its value.
 */
@Keep
data class ApiSourceEmbeddedData(
    val key: String,
    val valueType: ApiEmbeddedDataValueType
)
