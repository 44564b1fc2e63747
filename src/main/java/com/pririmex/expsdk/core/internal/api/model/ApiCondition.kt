package com.pririmex.expsdk.core.internal.api.model

import androidx.annotation.Keep

import com.pririmex.expsdk.core.internal.api.ApiOperand
import com.pririmex.expsdk.core.internal.api.ApiOperator

/**
 * Represents a condition within the evaluation logic.
 *
 * An `ApiCondition` is not mutable and consists of a property, an operator, and an operand.
 *
 * @property property The target field or property to evaluate against the operand.
 * @property operator The logical operator to apply (e.g., EQ, NE, GT).
 * @property operand The value to compare with the property.
 */

@Keep
data class ApiCondition(
    val property: String,
    val operator: ApiOperator,
    val operand: ApiOperand
)
