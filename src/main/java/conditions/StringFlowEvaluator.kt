package conditions

import condition.Condition
import condition.StringOperand
import eventkey.EventKeys
import eventstream.EventStream
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import operator.StringOperator

/**
 * Evaluator that filters events and compares their values.
 */
class StringFlowEvaluator(private val condition: Condition) : ConditionEvaluator {

    /**
     * This evaluator never returns Mismatch. It either errors out or suspends until a matching
     * event arrives.
     */
    override suspend fun evaluate(): ComparisonResult {
        // The operator is checked before the operand, so an unsupported operator is reported even
        // when the operand is also invalid.
        val operator: StringOperator = when (condition.operator) {
            ComparisonOperator.EQ -> StringOperator.EQ
            ComparisonOperator.NE -> StringOperator.NE
            else -> {
                return ComparisonError(
                    "Unsupported operator for comparator: ${condition.operator}"
                )
            }
        }

        // Ensure the operand is a StringOperand
        val expectedValue = when (val operand = condition.operand) {
            is StringOperand -> operand.value
            else -> return ComparisonError(
                "Unsupported operand type: ${operand::class.simpleName}. Supported types: STRING"
            )
        }

        // Ensure the event key type is a String
        val eventKey = EventKeys.string
        // Only events of the string key's class are considered. All others are skipped.
        val eventStream = EventStream.events
            .filterIsInstance(eventKey.eventClass())

        // Wait for the first event whose value satisfies the operator
        eventStream.first { event ->
            val actualValue = event.value
            // If the flow completes without a matching event, first throws NoSuchElementException
            // instead of returning.
            when (operator) {
                StringOperator.EQ -> actualValue == expectedValue
                StringOperator.NE -> actualValue != expectedValue
            }
        }
        return Match
    }
}
