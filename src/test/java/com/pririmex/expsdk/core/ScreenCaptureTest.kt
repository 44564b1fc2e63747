/*
 * These tests cover screen capture: manual reports, and automatic capture of activities,
 * fragments, NavHostFragment destinations and Compose navigation destinations. Each test starts
 * the stub with a config that lists no intercepts, drives the UI through Robolectric and then
 * waits for exact log lines with await, which also idles the main looper. The expected lines
 * include the padding spaces that line up the screen names after each label. The last test checks
 * that detection refuses to start twice.
 */
package com.pririmex.expsdk.core

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.fragment.app.Fragment
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import sdk.wiring.SdkContainer
import testing.TestHost
import testing.TestHost.HostActivity
import testing.TestHost.SecondActivity
import testing.TestHost.await
import testing.TestHost.logs

@RunWith(RobolectricTestRunner::class)
class ScreenCaptureTest {
    /**
     * These empty fragments serve only as named screens. A captured fragment is expected to be
     * logged as its class name followed by " / " and the hosting activity's name.
     */
    class HomeFragment : Fragment()
    class DetailFragment : Fragment()

    /**
     * This activity initializes the SDK itself and passes its nav controller to
     * captureComposeNavigation inside setContent. That call comes after the controller is assigned
     * in the same composition.
     */
    class ComposeActivity : ComponentActivity() {
        /**
         * The test reads this only after the home destination has been logged, which means
         * composition has already run the assignment.
         */
        lateinit var navController: NavHostController

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            Pririmex.initialize("key", this)
            setContent {
                navController = rememberNavController()
                NavHost(navController, startDestination = "home") {
                    composable("home") {}
                    composable("settings") {}
                }
                Pririmex.captureComposeNavigation(navController)
            }
        }
    }

    /**
     * config() with no intercept ids writes a config whose intercept list is empty, so only screen
     * capture is exercised.
     */
    private val server = TestHost.server(mapOf(TestHost.config()))

    @After
    fun stop() = server.stop()

    @Test
    fun manualReportsAreLoggedPublishedAndReported() {
        Pririmex.initialize("key", Robolectric.buildActivity(HostActivity::class.java).setup().get())
        Pririmex.reportScreenAppearance("account")
        Pririmex.reportScreenDisappearance(listOf(PririmexScreen("checkout")))
        await { logs().contains("Screen appeared (manual report):       account") }
        await { logs().contains("Screen disappeared (manual report):    checkout") }
        // Only the disappearance report is checked in the posted events. It must carry captureMode
        // MANUAL and a screens array holding the reported name.
        await { server.stored("events").any { it.contains("\"captureMode\":\"MANUAL\",\"screens\":[\"checkout\"]") } }
    }

    @Test
    fun activitiesAndFragmentsAreCaptured() {
        val first = Robolectric.buildActivity(HostActivity::class.java).setup()
        Pririmex.initialize("key", first.get())
        await { logs().contains("Screen appeared (auto capture):      HostActivity") }
        // commitNow attaches the fragment synchronously, so the fragment exists before the await
        // starts polling.
        first.get().supportFragmentManager.beginTransaction().add(android.R.id.content, HomeFragment()).commitNow()
        await { logs().contains("Screen appeared (auto capture):      HomeFragment / HostActivity") }
        // Pausing the first activity and starting a second one should log the fragment and
        // HostActivity disappearing and SecondActivity appearing. Each await checks only that its
        // line is present, not the order of the lines.
        first.pause()
        Robolectric.buildActivity(SecondActivity::class.java).setup()
        await { logs().contains("Screen disappeared (auto capture):   HomeFragment / HostActivity") }
        await { logs().contains("Screen disappeared (auto capture):   HostActivity") }
        await { logs().contains("Screen appeared (auto capture):      SecondActivity") }
    }

    @Test
    fun aFlagSetToFalseLeavesItsKindOut() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // With both flags false, only the activity itself should be captured, even though a
        // fragment is added.
        Pririmex.initialize("key", activity, PririmexConfiguration(screenAutoCaptureFragments = false, screenAutoCaptureNavigationApi = false))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeFragment()).commitNow()
        await { logs().contains("Screen appeared (auto capture):      HostActivity") }
        // A missing log line cannot be awaited, so a fixed pause gives the SDK time to log a
        // fragment screen before the test checks that none appeared.
        Thread.sleep(300)
        assertFalse(logs().any { it.contains("HomeFragment") })
    }

    @Test
    fun navHostFragmentDestinationsAreCaptured() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        Pririmex.initialize("key", activity)
        val navHost = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).commitNow()
        // The graph is set after the NavHostFragment is attached. The expected log names are the
        // destination labels "Home" and "Detail", not the routes or the fragment class names.
        navHost.navController.graph = navHost.navController.createGraph(startDestination = "home") {
            fragment<HomeFragment>("home") { label = "Home" }
            fragment<DetailFragment>("detail") { label = "Detail" }
        }
        await { logs().contains("Screen appeared (auto capture):      Home") }
        navHost.navController.navigate("detail")
        await { logs().contains("Screen disappeared (auto capture):   Home") }
        await { logs().contains("Screen appeared (auto capture):      Detail") }
    }

    @Test
    fun composeDestinationsAreCaptured() {
        val activity = Robolectric.buildActivity(ComposeActivity::class.java).setup().get()
        await { logs().contains("Screen appeared (auto capture):      home") }
        activity.navController.navigate("settings")
        await { logs().contains("Screen disappeared (auto capture):   home") }
        await { logs().contains("Screen appeared (auto capture):      settings") }
    }

    @Test
    fun startingDetectionTwiceIsRefused() {
        // The container is built directly, without Pririmex.initialize, so startDetection is
        // called only by this test. The second call must log the refusal.
        val coordinator = SdkContainer("key", Robolectric.buildActivity(HostActivity::class.java).setup().get()).sdkCore
        coordinator.startDetection(PririmexConfiguration())
        coordinator.startDetection(PririmexConfiguration())
        assertTrue(logs().contains("Detection already started. Call stopDetection first."))
    }
}
