package conditions

/**
 * Decides one condition of an intercept's evaluation logic.
 */
interface ConditionEvaluator {
    suspend fun evaluate(): ComparisonResult
}
