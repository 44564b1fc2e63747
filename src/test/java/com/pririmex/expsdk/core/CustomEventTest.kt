package com.pririmex.expsdk.core

import org.junit.After
import org.junit.Assert.assertFalse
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
        await { server.stored("events").any { it.contains("INITIATE") } }
        Pririmex.reportEvent("browse")
        await { logs().contains("Event reported: browse") }
        Thread.sleep(600)
        assertFalse(logs().any { it.startsWith("Intercept evaluated") })
        Pririmex.reportEvent("checkout")
        await { logs().any { it.startsWith("Intercept evaluated: Success(actionId=a-checkout,") } }
    }
}
