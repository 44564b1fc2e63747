package condition

import conditions.ComparisonOperator

/**
 * One condition of a node: [property] names what is compared (see result.EvaluationEngine),
 * [operand] is one of the operand classes of this package.
 */
data class Condition(
    val property: String,
    val operator: ComparisonOperator,
    val operand: Any
)
