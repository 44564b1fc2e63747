package com.pririmex.expsdk.core.internal.api.model

import androidx.annotation.Keep

/**
 * Represents the evaluation logic structure used to process conditions and intercepts.
 * This class consists of nodes that define conditions and associated intercepts.
 *
 * @property nodes A map where keys are node identifiers and values are instances of [ApiNode], representing
 *                 the structured conditions and intercepts.
 */
@Keep
data class ApiEvaluationLogic(
    val nodes: Map<String, ApiNode>
)
