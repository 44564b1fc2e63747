package conditions

sealed interface ComparisonResult

object Match : ComparisonResult

data class Mismatch(val message: String) : ComparisonResult

/**
 * The condition could not be decided, for example for an unsupported operator or operand.
 */
data class ComparisonError(val message: String) : ComparisonResult

enum class ComparisonOperator {
    EQ,
    NE,
    GT,
    LT,
    GTE,
    LTE
}
