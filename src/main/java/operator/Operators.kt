/*
 * Operator sets per operand type: instant, date and time allow ordering, while day of week and
 * string allow only equality. OperatorConverter maps a comparison operator to the date operator of
 * the same name.
 */
package operator

import conditions.ComparisonOperator

enum class InstantOperator { EQ, NE, GT, LT, GTE, LTE }

enum class DateOperator { EQ, NE, GT, LT, GTE, LTE }

enum class TimeOperator { EQ, NE, GT, LT, GTE, LTE }

enum class DayOfWeekOperator { EQ, NE }

enum class StringOperator { EQ, NE }

object OperatorConverter {
    fun toDateOperator(operator: ComparisonOperator): DateOperator = when (operator) {
        ComparisonOperator.EQ -> DateOperator.EQ
        ComparisonOperator.NE -> DateOperator.NE
        ComparisonOperator.GT -> DateOperator.GT
        ComparisonOperator.LT -> DateOperator.LT
        ComparisonOperator.GTE -> DateOperator.GTE
        ComparisonOperator.LTE -> DateOperator.LTE
    }
}
