package operand

/**
 * The "type" field of an operand in the evaluation logic JSON.
 */
enum class OperandType {
    INSTANT,
    DATE,
    TIME,
    DAY_OF_WEEK,
    STRING
}
