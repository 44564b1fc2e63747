package result

import conditions.ComparisonError
import conditions.CurrentDateTimeEvaluator
import conditions.Match
import conditions.Mismatch
import conditions.StringFlowEvaluator
import evaluation.EvaluationLogic
import validation.ConfigLoader

/**
 * Evaluates an intercept's nodes in order. The first node whose conditions all match gives
 * [Success] with its action; a condition that cannot be decided gives [Invalid]; when no node
 * matches the result is [Failure]. A "CURRENT_DATE_TIME" condition compares the clock, an "EVENT"
 * condition waits for a custom event.
 */
class EvaluationEngine(
    private val configLoader: ConfigLoader,
    private val logic: EvaluationLogic
) {
    suspend fun evaluate(): Result {
        nodes@ for (node in logic.nodes) {
            for (condition in node.conditions) {
                val evaluator = when (condition.property) {
                    "CURRENT_DATE_TIME" -> CurrentDateTimeEvaluator(condition)
                    "EVENT" -> StringFlowEvaluator(condition)
                    else -> return Invalid("Unsupported property: ${condition.property}")
                }
                when (val result = evaluator.evaluate()) {
                    is ComparisonError -> return Invalid(result.message)
                    is Mismatch -> continue@nodes
                    Match -> Unit
                }
            }
            return Success(node.actionId)
        }
        return Failure("No node of the evaluation logic matched.")
    }
}
