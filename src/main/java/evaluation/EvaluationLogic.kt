/*
 * Turns the server's evaluation logic into domain conditions. from() maps each API node to a Node,
 * each operator by enum name and each operand through operand(). operand() parses the string
 * values with java.time.
 */
package evaluation

import com.pririmex.expsdk.core.internal.api.ApiDateOperand
import com.pririmex.expsdk.core.internal.api.ApiDayOfWeekOperand
import com.pririmex.expsdk.core.internal.api.ApiInstantOperand
import com.pririmex.expsdk.core.internal.api.ApiOperand
import com.pririmex.expsdk.core.internal.api.ApiStringOperand
import com.pririmex.expsdk.core.internal.api.ApiTimeOperand
import com.pririmex.expsdk.core.internal.api.model.ApiEvaluationLogic
import condition.Condition
import condition.DateOperand
import condition.DayOfWeekOperand
import condition.DayOfWeekValue
import condition.InstantOperand
import condition.StringOperand
import condition.TimeOperand
import conditions.ComparisonOperator
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset

/**
 * An intercept's logic: its nodes in the server's order, each with the conditions that must all
 * match and the action shown when they do.
 */
data class EvaluationLogic(val nodes: List<Node>) {

    data class Node(val conditions: List<Condition>, val actionId: String)

    /**
     * Operators are matched by name, so an API operator with no ComparisonOperator of the same
     * name throws IllegalArgumentException.
     */
    companion object {
        /**
         * Converts the server's model; a value that does not parse throws.
         */
        fun from(logic: ApiEvaluationLogic) = EvaluationLogic(logic.nodes.values.map { node ->
            Node(node.conditions.map { condition ->
                Condition(condition.property, ComparisonOperator.valueOf(condition.operator.name), operand(condition.operand))
            }, node.actionId)
        })

        /**
         * Used as an expression without else, so every ApiOperand subclass needs a branch here.
         * For example, ApiTimeOperand("09:30", "+01:00") becomes TimeOperand(09:30, +01:00), while
         * ApiDayOfWeekOperand("monday", "Z") throws because valueOf is case-sensitive.
         */
        private fun operand(operand: ApiOperand): Any = when (operand) {
            is ApiInstantOperand -> InstantOperand(Instant.parse(operand.value))
            is ApiDateOperand -> DateOperand(LocalDate.parse(operand.value), ZoneOffset.of(operand.offset))
            is ApiTimeOperand -> TimeOperand(LocalTime.parse(operand.value), ZoneOffset.of(operand.offset))
            is ApiDayOfWeekOperand -> DayOfWeekOperand(DayOfWeekValue.valueOf(operand.value), ZoneOffset.of(operand.offset))
            is ApiStringOperand -> StringOperand(operand.value)
        }
    }
}
