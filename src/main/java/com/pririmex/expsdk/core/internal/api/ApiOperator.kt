package com.pririmex.expsdk.core.internal.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Enum representing operators for comparison in display logic conditions.
 *
 * `ApiOperator` defines the types of comparisons that can be made between operands in a display logic.
 */
@Keep
enum class ApiOperator {
    /**
     * Gson reads and writes these exact strings, so renaming a constant leaves the JSON format
     * unchanged.
     */
    @SerializedName("EQ")
    EQ,

    @SerializedName("NE")
    NE,

    @SerializedName("GT")
    GT,

    @SerializedName("GTE")
    GTE,

    @SerializedName("LT")
    LT,

    @SerializedName("LTE")
    LTE,
}
