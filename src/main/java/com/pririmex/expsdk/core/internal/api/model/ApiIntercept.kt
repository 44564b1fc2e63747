package com.pririmex.expsdk.core.internal.api.model

import androidx.annotation.Keep

/**
 * Represents an intercept within the evaluation logic.
 *
 * An `ApiIntercept` is an immutable object that consists of intercept name, interceptId and intercept revision.
 *
 * @property interceptName The name of the intercept.
 * @property interceptId The unique identifier of the intercept.
 * @property interceptRevision The revision of the intercept.
 */
@Keep
data class ApiIntercept(
    val interceptName: String,
    val interceptId: String,
    val interceptRevision: Int
)
