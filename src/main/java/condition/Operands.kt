/*
 * Parsed operand values that conditions compare against; the date, time and weekday operands carry
 * the zone offset they are read at.
 */
package condition

import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset

data class InstantOperand(val instant: Instant)

data class DateOperand(val date: LocalDate, val offset: ZoneOffset)

data class TimeOperand(val time: LocalTime, val offset: ZoneOffset)

data class DayOfWeekOperand(val dayOfWeek: DayOfWeekValue, val offset: ZoneOffset)

data class StringOperand(val value: String)

/**
 * Sunday comes first, unlike java.time.DayOfWeek, so the two do not share ordinals; matching is
 * safe only by name.
 */
enum class DayOfWeekValue {
    SUNDAY,
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY
}
