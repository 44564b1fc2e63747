/*
 * These tests cover the condition evaluators and the evaluation engine. clock runs a
 * CURRENT_DATE_TIME evaluator against the real clock, blocking until it returns. The expected
 * date, time and weekday are computed from the same instant at a +02:00 offset, so the operands
 * match that offset. Errors are expected as returned ComparisonError values, not exceptions. The
 * engine test checks that evaluation returns the first node whose conditions all match, Failure
 * when none match, and Invalid for an unsupported property.
 */
package conditions

import condition.Condition
import condition.DateOperand
import condition.DayOfWeekOperand
import condition.DayOfWeekValue
import condition.InstantOperand
import condition.StringOperand
import condition.TimeOperand
import evaluation.EvaluationLogic
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import result.EvaluationEngine
import result.Failure
import result.Invalid
import result.Success
import schema.JsonCodec
import schema.PersistedStorage
import validation.ConfigLoader
import java.time.Instant
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit

@RunWith(RobolectricTestRunner::class)
class EvaluatorsTest {
    private val offset = ZoneOffset.ofHours(2)

    private fun clock(operator: ComparisonOperator, operand: Any) =
        runBlocking { CurrentDateTimeEvaluator(Condition("CURRENT_DATE_TIME", operator, operand)).evaluate() }

    @Test
    fun currentDateTimeComparesEachOperandKindWithTheClock() {
        val now = Instant.now()
        // A day ago, now is GT the operand, so the result is Match; LTE gives Mismatch.
        assertEquals(Match, clock(ComparisonOperator.GT, InstantOperand(now.minus(1, ChronoUnit.DAYS))))
        assertTrue(clock(ComparisonOperator.LTE, InstantOperand(now.minus(1, ChronoUnit.DAYS))) is Mismatch)
        // The date is taken at +02:00, matching the operand. For example, at 23:30 UTC the +02:00
        // date is already the next day, so both sides still agree.
        val today = now.atOffset(offset).toLocalDate()
        assertEquals(Match, clock(ComparisonOperator.EQ, DateOperand(today, offset)))
        assertTrue(clock(ComparisonOperator.LT, DateOperand(today, offset)) is Mismatch)
        // Two hours after the current local time can never equal it, even when it wraps past
        // midnight (22:30 becomes 00:30), so NE matches and EQ does not.
        val laterTime = now.atOffset(offset).toLocalTime().plusHours(2)
        assertEquals(Match, clock(ComparisonOperator.NE, TimeOperand(laterTime, offset)))
        assertTrue(clock(ComparisonOperator.EQ, TimeOperand(laterTime, offset)) is Mismatch)
        // valueOf throws unless the DayOfWeekValue names equal the java.time DayOfWeek names.
        val day = DayOfWeekValue.valueOf(now.atOffset(offset).dayOfWeek.name)
        assertEquals(Match, clock(ComparisonOperator.EQ, DayOfWeekOperand(day, offset)))
    }

    @Test
    fun unsupportedOperatorsAndOperandsGiveErrors() {
        val day = DayOfWeekOperand(DayOfWeekValue.MONDAY, offset)
        // GT is rejected for a day-of-week operand, and a string operand is rejected for the clock
        // property.
        assertEquals(ComparisonError("Unsupported operator for comparator: GT"), clock(ComparisonOperator.GT, day))
        assertEquals(
            ComparisonError("Unsupported operand type for CURRENT_DATE_TIME: StringOperand"),
            clock(ComparisonOperator.EQ, StringOperand("x"))
        )
        val event = { operator: ComparisonOperator, operand: Any ->
            runBlocking { StringFlowEvaluator(Condition("EVENT", operator, operand)).evaluate() }
        }
        // The event evaluator rejects LT, and accepts only STRING operands.
        assertEquals(ComparisonError("Unsupported operator for comparator: LT"), event(ComparisonOperator.LT, StringOperand("x")))
        assertEquals(
            ComparisonError("Unsupported operand type: InstantOperand. Supported types: STRING"),
            event(ComparisonOperator.EQ, InstantOperand(Instant.now()))
        )
    }

    @Test
    fun engineTakesTheFirstMatchingNode() = runBlocking {
        val past = InstantOperand(Instant.now().minus(1, ChronoUnit.DAYS))
        val app = RuntimeEnvironment.getApplication()
        val storageManager = StorageManager(PersistedStorage(app, "sdk"), PersistedStorage(app, "internal"), JsonCodec())
        fun engine(vararg nodes: EvaluationLogic.Node) =
            EvaluationEngine(ConfigLoader(storageManager, "project"), EvaluationLogic(nodes.toList()))
        val mismatch = EvaluationLogic.Node(listOf(Condition("CURRENT_DATE_TIME", ComparisonOperator.LT, past)), "a1")
        val match = EvaluationLogic.Node(listOf(Condition("CURRENT_DATE_TIME", ComparisonOperator.GT, past)), "a2")
        // The mismatching node comes first, so Success("a2") shows that a node that does not match
        // is skipped and the next node is tried.
        assertEquals(Success("a2"), engine(mismatch, match).evaluate())
        assertTrue(engine(mismatch).evaluate() is Failure)
        val unknown = EvaluationLogic.Node(listOf(Condition("BATTERY", ComparisonOperator.EQ, past)), "a3")
        // The unsupported property in the first node yields Invalid even though the next node
        // would match, so evaluation stops there instead of moving on.
        assertEquals(Invalid("Unsupported property: BATTERY"), engine(unknown, match).evaluate())
    }
}
