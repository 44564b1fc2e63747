package intercept

import evaluation.EvaluationLogic

/**
 * An intercept's id with the evaluation logic fetched for it.
 */
data class InterceptData(
    val interceptId: String,
    val intercept: EvaluationLogic
)
