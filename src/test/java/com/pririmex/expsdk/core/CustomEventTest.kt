/*
 * Tests custom events against a stub server holding one intercept, whose logic matches an EVENT
 * equal to "checkout" and gives action a-checkout. One test drives the SDK end to end, waiting on
 * its logs and on the requests the server stored. The other test checks the event queue directly.
 */
package com.pririmex.expsdk.core

import event.Event
import event.StringEvent
import eventstream.EventQueue
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.TestHost
import testing.TestHost.HostActivity
import testing.TestHost.await
import testing.TestHost.logs

@RunWith(RobolectricTestRunner::class)
class CustomEventTest {
    private val server = TestHost.server(mapOf(
        TestHost.config("i-checkout"),
        TestHost.logic("i-checkout", "EVENT", "EQ", """{"type":"STRING","value":"checkout"}""", "a-checkout")
    ))

    @After
    fun stop() = server.stop()

    @Test
    fun anEventInterceptMatchesOnlyAfterItsEvent() {
        Pririmex.initialize("key", Robolectric.buildActivity(HostActivity::class.java).setup().get())
        // Waits until an events request containing INITIATE has been stored, so the SDK is running
        // before events are reported.
        await { server.stored("events").any { it.contains("INITIATE") } }
        Pririmex.reportEvent("browse")
        await { logs().contains("Event reported: browse") }
        // Gives evaluation time to run, so a wrong match on "browse" would be logged before the
        // check.
        Thread.sleep(600)
        assertFalse(logs().any { it.startsWith("Intercept evaluated") })
        Pririmex.reportEvent("checkout")
        // Only the matching event lets the evaluation succeed with the intercept's action.
        await { logs().any { it.startsWith("Intercept evaluated: Success(actionId=a-checkout,") } }
    }

    @Test
    fun eventsPublishedWhileTheSdkStartsWaitForTheDrain() = runBlocking {
        val queue = EventQueue()
        val early = StringEvent("checkout")
        assertTrue(queue.enqueue(early))
        val drained = mutableListOf<Event>()
        queue.drain { drained += it }
        assertEquals(listOf<Event>(early), drained)
        // The test expects the queue to refuse events once it has been drained.
        assertFalse(queue.enqueue(StringEvent("later")))
    }
}
