package com.pririmex.expsdk.core.internal.api.model

import androidx.annotation.Keep

/**
 * A node of the evaluation logic: when all its conditions match, the intercept shows the action
 * [actionId].
 */
@Keep
data class ApiNode(
    val conditions: List<ApiCondition>,
    val actionId: String
)
