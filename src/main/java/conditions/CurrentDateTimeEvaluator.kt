/*
 * Evaluates a condition against the current moment: it reads the clock once, then branches on the
 * operand type to compare the current instant, calendar date, time of day or weekday with the
 * operand's value. Each branch maps the general comparison operator to a type-specific one,
 * computes a Boolean, and turns it into Match or Mismatch through toResult. Unsupported operand
 * types, and weekday operators other than EQ and NE, return ComparisonError instead. Date, time
 * and weekday branches first shift the instant to the operand's own offset, and the instant and
 * time branches ignore seconds.
 */
package conditions

import condition.Condition
import condition.DateOperand
import condition.DayOfWeekOperand
import condition.DayOfWeekValue
import condition.InstantOperand
import condition.TimeOperand
import operator.DateOperator
import operator.DayOfWeekOperator
import operator.InstantOperator
import operator.OperatorConverter
import operator.TimeOperator
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * Evaluator that compares current time with a given DateTime value.
 */
class CurrentDateTimeEvaluator(private val condition: Condition) : ConditionEvaluator {

    // Factory for current time
    private val currentTimeProvider: () -> Instant = CurrentInstantProvider.instance

    override suspend fun evaluate(): ComparisonResult {
        // The clock is read once, so every comparison and the reported actual value within one
        // evaluation use the same instant.
        val now =
            currentTimeProvider()

        // Handle different operand types
        return when (val operand = condition.operand) {
            is InstantOperand -> {
                // Convert operator for Instant comparison
                val operator = when (condition.operator) {
                    ComparisonOperator.EQ -> InstantOperator.EQ
                    ComparisonOperator.NE -> InstantOperator.NE
                    ComparisonOperator.GT -> InstantOperator.GT
                    ComparisonOperator.LT -> InstantOperator.LT
                    ComparisonOperator.GTE -> InstantOperator.GTE
                    ComparisonOperator.LTE -> InstantOperator.LTE
                }

                // Remove seconds for comparison
                val truncatedNow = now.truncatedTo(ChronoUnit.MINUTES) // Truncate to minutes
                // Both sides are cut to whole minutes, so with an operand of 10:15:30Z, EQ matches
                // at 10:15:59Z but mismatches from 10:16:00Z on.
                val thenInstant = operand.instant.truncatedTo(ChronoUnit.MINUTES) // Truncate to minutes
                // This local Boolean shadows the class's condition field, so from here on in this
                // branch the name refers to the comparison outcome.
                val condition = when (operator) {
                    InstantOperator.EQ -> truncatedNow == thenInstant
                    InstantOperator.NE -> truncatedNow != thenInstant
                    InstantOperator.GT -> truncatedNow > thenInstant
                    InstantOperator.LT -> truncatedNow < thenInstant
                    InstantOperator.GTE -> truncatedNow >= thenInstant
                    InstantOperator.LTE -> truncatedNow <= thenInstant
                }
                // The message reports the untruncated instants, so a mismatch can show values that
                // differ only in seconds.
                condition.toResult(expected = operand.instant, actual = now)

            }

            is DateOperand -> {
                // Convert operator for LocalDate comparison
                val operator = OperatorConverter.toDateOperator(condition.operator)
                // Converting at the operand's offset decides which calendar day "now" is; an
                // instant at 23:30Z with offset +02:00 falls on the following day.
                val nowDate = now.atOffset(operand.offset).toLocalDate()
                val condition = when (operator) {
                    DateOperator.EQ -> nowDate == operand.date
                    DateOperator.NE -> nowDate != operand.date
                    DateOperator.GT -> nowDate > operand.date
                    DateOperator.LT -> nowDate < operand.date
                    DateOperator.GTE -> nowDate >= operand.date
                    DateOperator.LTE -> nowDate <= operand.date
                }

                // Compare dates
                condition.toResult(expected = operand.date, actual = nowDate)

            }

            is TimeOperand -> {
                // Convert operator for LocalTime comparison
                val operator = when (condition.operator) {
                    ComparisonOperator.EQ -> TimeOperator.EQ
                    ComparisonOperator.NE -> TimeOperator.NE
                    ComparisonOperator.GT -> TimeOperator.GT
                    ComparisonOperator.LT -> TimeOperator.LT
                    ComparisonOperator.GTE -> TimeOperator.GTE
                    ComparisonOperator.LTE -> TimeOperator.LTE
                }

                // Compare times
                val condition = when (operator) {
                    // Only the time of day is compared, with no date, so GT 23:00 is false at
                    // 00:30 even though that moment is later in real time.
                    TimeOperator.EQ -> now.atOffset(operand.offset).toLocalTime()
                        .truncatedTo(ChronoUnit.MINUTES) == operand.time.truncatedTo(ChronoUnit.MINUTES)

                    TimeOperator.NE -> now.atOffset(operand.offset).toLocalTime()
                        .truncatedTo(ChronoUnit.MINUTES) != operand.time.truncatedTo(ChronoUnit.MINUTES)

                    TimeOperator.GT -> now.atOffset(operand.offset).toLocalTime()
                        .truncatedTo(ChronoUnit.MINUTES) > operand.time.truncatedTo(ChronoUnit.MINUTES)

                    TimeOperator.LT -> now.atOffset(operand.offset).toLocalTime()
                        .truncatedTo(ChronoUnit.MINUTES) < operand.time.truncatedTo(ChronoUnit.MINUTES)

                    TimeOperator.GTE -> now.atOffset(operand.offset).toLocalTime()
                        .truncatedTo(ChronoUnit.MINUTES) >= operand.time.truncatedTo(ChronoUnit.MINUTES)

                    TimeOperator.LTE -> now.atOffset(operand.offset).toLocalTime()
                        .truncatedTo(ChronoUnit.MINUTES) <= operand.time.truncatedTo(ChronoUnit.MINUTES)
                }
                // The reported actual time keeps its seconds and fractions, while the comparison
                // above used the minute-truncated value.
                condition.toResult(expected = operand.time, actual = now.atOffset(operand.offset).toLocalTime())
            }

            is DayOfWeekOperand -> {
                // Convert operator for DayOfWeek comparison
                val operator = when (condition.operator) {
                    ComparisonOperator.EQ -> DayOfWeekOperator.EQ
                    ComparisonOperator.NE -> DayOfWeekOperator.NE
                    else -> {
                        // Ordering weekdays is not supported, so GT, LT, GTE and LTE end evaluate
                        // here with an error rather than a mismatch.
                        return ComparisonError(
                            "Unsupported operator for comparator: ${condition.operator}"
                        )
                    }
                }

                // Convert java.time.DayOfWeek to condition.DayOfWeekValue
                val nowDay = when (now.atOffset(operand.offset).dayOfWeek) {
                    // Every java.time.DayOfWeek constant is listed, so the mapping is exhaustive
                    // without an else branch.
                    java.time.DayOfWeek.SUNDAY -> DayOfWeekValue.SUNDAY
                    java.time.DayOfWeek.MONDAY -> DayOfWeekValue.MONDAY
                    java.time.DayOfWeek.TUESDAY -> DayOfWeekValue.TUESDAY
                    java.time.DayOfWeek.WEDNESDAY -> DayOfWeekValue.WEDNESDAY
                    java.time.DayOfWeek.THURSDAY -> DayOfWeekValue.THURSDAY
                    java.time.DayOfWeek.FRIDAY -> DayOfWeekValue.FRIDAY
                    java.time.DayOfWeek.SATURDAY -> DayOfWeekValue.SATURDAY
                }

                // Compare days of week
                val condition = when (operator) {
                    DayOfWeekOperator.EQ -> nowDay == operand.dayOfWeek
                    DayOfWeekOperator.NE -> nowDay != operand.dayOfWeek
                }
                condition.toResult(expected = operand.dayOfWeek, actual = nowDay)
            }

            else -> {
                // Any operand type other than the four handled above is reported as an error, not
                // as a mismatch.
                return ComparisonError(
                    "Unsupported operand type for CURRENT_DATE_TIME: ${operand::class.simpleName}"
                )
            }
        }
    }

    /**
     * True becomes Match; false becomes Mismatch, whose message embeds expected and actual through
     * string templates.
     */
    private fun Boolean.toResult(expected: Any?, actual: Any?): ComparisonResult {
        return if (this) Match else Mismatch(
            "Current value '$actual' does not match expected '$expected'"
        )
    }
}
