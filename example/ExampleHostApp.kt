package example

import android.graphics.Typeface
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import com.pririmex.expsdk.R
import com.pririmex.expsdk.common.logger.LogLevel
import com.pririmex.expsdk.core.Pririmex
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import surveyserver.SurveyServer
import java.io.PrintStream
import java.nio.file.Paths
import java.time.Instant

/**
 * The example host app, with Robolectric as its Android system: an activity with a navigation host
 * of fragments and a Compose activity, calling the SDK as an app does. `mvn test -Pexample` runs it
 * and prints the SDK's log lines. It uses the stub server at -Dpririmex.serverUrl, or starts one on
 * this machine over -Dexample.data (stubs/data). Its inputs: -Dexample.key, -Dexample.logLevel,
 * -Dexample.username, -Dexample.age, -Dexample.screen, -Dexample.destinations (the routes that both
 * navigation hosts go through), -Dexample.event, -Dexample.answer (in an embedded feedback survey:
 * the index of the choice to submit, "none" to submit no choice, "close" to close it) and
 * -Dexample.otherText.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHostApp {

    class ScreenFragment : Fragment()

    class MainActivity : AppCompatActivity() {
        val navHost = NavHostFragment()

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            Pririmex.logLevel = LogLevel.valueOf(input("logLevel", "INFO"))
            Pririmex.initialize(input("key", "example-key"), this)
            supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).commitNow()
            navHost.navController.graph = navHost.navController.createGraph(startDestination = destinations.first()) {
                destinations.forEach { fragment<ScreenFragment>(it) { label = it } }
            }
        }
    }

    class ComposeActivity : ComponentActivity() {
        lateinit var navController: NavHostController

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContent {
                navController = rememberNavController()
                NavHost(navController, startDestination = destinations.first()) {
                    destinations.forEach { composable(it) {} }
                }
                Pririmex.captureComposeNavigation(navController)
            }
        }
    }

    @Test
    fun run() {
        ShadowLog.stream = object : PrintStream(System.out, true) {
            override fun println(line: String?) {
                if (line?.contains("/Pririmex/") == true) super.println(line)
            }
        }
        val stub = if (System.getProperty("pririmex.serverUrl").isNullOrEmpty()) {
            SurveyServer.start(Paths.get(input("data", "stubs/data")), 0)
                .also { System.setProperty("pririmex.serverUrl", it.url()) }
        } else null
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        destinations.drop(1).forEach { idle(); activity.navHost.navController.navigate(it) }

        Pririmex.setStringProperty("username", input("username", "Ava"))
        Pririmex.setNumberProperty("age", input("age", "28").toDouble())
        Pririmex.setBoolProperty("premium", true)
        Pririmex.setDateProperty("lastVisit", Instant.now())
        println("Properties: username=${Pririmex.getStringProperty("username")}, age=${Pririmex.getNumberProperty("age")}, " +
            "premium=${Pririmex.getBoolProperty("premium")}, lastVisit=${Pririmex.getDateProperty("lastVisit")}")
        Pririmex.reportScreenAppearance(input("screen", "account"))
        settle(activity)
        Pririmex.reportEvent(input("event", "purchase_completed"))
        settle(activity)
        val compose = Robolectric.buildActivity(ComposeActivity::class.java).setup().get()
        destinations.drop(1).forEach { idle(); compose.navController.navigate(it) }
        settle(activity)

        stub?.let { server ->
            listOf("sessions", "responses", "events").forEach { println("Stub stored $it: ${server.stored(it)}") }
            server.stop()
        }
    }

    /**
     * Waits for the SDK's background work, then does what the system and the user do with a survey
     * that the SDK started: starts its activity and answers or closes an embedded feedback sheet.
     */
    private fun settle(activity: AppCompatActivity) {
        repeat(4) { idle() }
        val intent = shadowOf(activity).nextStartedActivity ?: return
        println("Survey activity started: ${intent.component?.shortClassName}")
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<AppCompatActivity>, intent).setup()
        val sheet = ShadowDialog.getLatestDialog() ?: return settle(activity)
        sheet.findViewById<TextView>(R.id.feedback_title)?.run {
            val bold = ((typeface?.style ?: 0) and Typeface.BOLD) != 0
            println("Survey title shown: \"$text\", ${textSize / resources.displayMetrics.scaledDensity}sp, " +
                "text alignment $textAlignment, bold $bold, color ${String.format("#%08X", currentTextColor)}")
        }
        val answer = input("answer", "2")
        answer.toIntOrNull()?.let { sheet.findViewById<RadioGroup>(R.id.feedback_choices)?.getChildAt(it)?.performClick() }
        sheet.findViewById<EditText>(R.id.other_option_edit_text)?.setText(input("otherText", "Gift wrapping"))
        sheet.findViewById<Button>(if (answer == "close") R.id.feedback_close else R.id.feedback_submit)?.performClick()
        settle(activity)
    }

    private fun idle() = repeat(25) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }

    private companion object {
        val destinations = input("destinations", "home,details").split(",")

        fun input(name: String, default: String): String = System.getProperty("example.$name") ?: default
    }
}
