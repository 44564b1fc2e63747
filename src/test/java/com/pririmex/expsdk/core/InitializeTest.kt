/*
 * These tests cover the SDK's initialize call against a local stub server whose config lists two
 * intercepts, each with one condition node. The server is built as a field, so each test gets a
 * new one, and building it resets the SDK's global state through TestHost.server. The tests cover
 * the INITIATE events posted per intercept, the start-up log lines, how an empty or unknown key is
 * reported, the once-only initialize rule, properties that survive a reset, and log-level
 * filtering. stop restores the global log level and shuts the server down.
 */
package com.pririmex.expsdk.core

import com.pririmex.expsdk.common.logger.LogLevel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.TestHost
import testing.TestHost.HostActivity
import testing.TestHost.await
import testing.TestHost.logs
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class InitializeTest {
    /**
     * Intercept i-date requires the current date and time to be before 2020-01-01, which a
     * present-day clock never meets, so its evaluation is expected to log a Failure. Intercept
     * i-event matches only an event named init-test.
     */
    private val server = TestHost.server(mapOf(
        TestHost.config("i-date", "i-event"),
        TestHost.logic("i-date", "CURRENT_DATE_TIME", "LT", """{"type":"INSTANT","value":"2020-01-01T00:00:00Z"}""", "a1"),
        TestHost.logic("i-event", "EVENT", "EQ", """{"type":"STRING","value":"init-test"}""", "a2")
    ))

    @After
    fun stop() {
        // logLevel is global on the Pririmex object, and the filtering test sets it to ERROR.
        // Restoring it here keeps a failed run of that test from hiding INFO lines that later
        // tests assert on.
        Pririmex.logLevel = LogLevel.INFO
        server.stop()
    }

    private fun host() = Robolectric.buildActivity(HostActivity::class.java).setup().get()

    @Test
    fun initializeFetchesConfigAndIntercepts_andReportsInitiatePerIntercept() {
        Pririmex.initialize("key", host())
        // Splitting the joined event texts at "INITIATE" gives one more piece than there are
        // occurrences. For example, "a INITIATE b INITIATE c" gives 3 pieces, so this waits for
        // two INITIATE events, one per intercept.
        await { server.stored("events").joinToString().split("INITIATE").size == 3 }
        val events = server.stored("events").joinToString()
        // The joined events are passed as the assertion message, so a failure shows what was
        // actually posted.
        assertTrue(events, events.contains("\"interceptId\":\"i-date\"") && events.contains("\"interceptId\":\"i-event\""))
        assertTrue(logs().contains("Initialization started with SDK Key: key."))
        assertTrue(logs().contains("Detection started."))
        await { logs().any { it.startsWith("Intercept evaluated: Failure(") } }
    }

    @Test
    fun emptyKeySecondCallAndUnknownKeyAreReported() {
        // An empty key is rejected at once, so the SDK stays uninitialized: the property read
        // returns null and logs the not-initialized failure.
        Pririmex.initialize("", host())
        assertTrue(logs().contains("Initialization failed: SDK Key cannot be empty."))
        assertNull(Pririmex.getStringProperty("name"))
        assertTrue(logs().contains("Operation getStringProperty(name) failed: SDK not initialized."))

        // The stub has no config/wrong-key.json, so fetching this key's config gets a 404 with
        // "Unknown SDK key". The test still expects the next call to be skipped, so an accepted
        // call counts as initialized even when the server later rejects the key.
        Pririmex.initialize("wrong-key", host())
        Pririmex.initialize("key", host())
        assertTrue(logs().contains("Initialization skipped: SDK has already been initialized."))
        await { logs().any { it.startsWith("Request to API failed. Response: 404 {\"error\":\"Unknown SDK key\"}.") } }
    }

    @Test
    fun propertiesAreStoredAndOutliveARebuiltSdk() {
        Pririmex.initialize("key", host())
        val date = Instant.parse("2026-12-17T10:15:30Z")
        Pririmex.setStringProperty("name", "Ava")
        Pririmex.setBoolProperty("premium", true)
        Pririmex.setNumberProperty("age", 28.5)
        Pririmex.setDateProperty("since", date)
        Pririmex.setStringProperty("gone", "x")
        Pririmex.removeProperty("gone")

        // reset drops the in-memory SDK. The values read after initializing again must therefore
        // come from storage that outlives reset.
        Pririmex.reset()
        Pririmex.initialize("key", host())
        assertEquals("Ava", Pririmex.getStringProperty("name"))
        assertEquals(true, Pririmex.getBoolProperty("premium"))
        // A delta of 0.0 requires the stored double to come back exactly.
        assertEquals(28.5, Pririmex.getNumberProperty("age")!!, 0.0)
        assertEquals(date, Pririmex.getDateProperty("since"))
        assertNull(Pririmex.getStringProperty("gone"))
        // "name" holds a string, so reading it as a boolean is expected to give null rather than a
        // converted value.
        assertNull(Pririmex.getBoolProperty("name"))
    }

    @Test
    fun logLevelFiltersBeforeAndAfterInitialize() {
        // The level is set before initialize, so INFO lines from start-up, such as "Initialization
        // started", must already be filtered out.
        Pririmex.logLevel = LogLevel.ERROR
        Pririmex.initialize("key", host())
        assertFalse(logs().any { it.startsWith("Initialization started") })
        Pririmex.reset()
        // After reset this call must log the not-initialized failure, even though logLevel was
        // last set to ERROR.
        Pririmex.removeProperty("x")
        assertTrue(logs().contains("Operation removeProperty(x) failed: SDK not initialized."))

        Pririmex.logLevel = LogLevel.INFO
        Pririmex.initialize("key", host())
        assertTrue(logs().contains("Initialization started with SDK Key: key."))
    }
}
