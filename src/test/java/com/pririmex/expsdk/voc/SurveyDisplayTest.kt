/*
 * These tests cover survey display. VocFeature.show fetches a creative from the stub server and
 * starts an activity; the test captures that intent, builds the activity with Robolectric and
 * inspects its bottom sheet or web view. Creatives and the survey page are read from stubs/data,
 * and one extra creative is derived from the embedded one. DetectionEvents sent through
 * EventDispatcher.events are drained to check the stages in order, and stop drains anything left
 * so a later test does not read it.
 */
package com.pririmex.expsdk.voc

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pririmex.expsdk.R
import com.pririmex.expsdk.voc.legacyvoc.EmbeddedFeedbackActivity
import com.pririmex.expsdk.voc.legacyvoc.PririmexSurveyActivity
import com.pririmex.expsdk.voc.legacyvoc.PririmexSurveyFragment
import flow.EventDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import reporting.ReportQueue
import reporting.ReportingService
import schema.PersistedStorage
import survey.DetectionEvent
import survey.SurveyStage
import testing.TestHost
import testing.TestHost.await
import voc.VocFeature
import java.io.File
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class SurveyDisplayTest {
    /**
     * "action-centered" is the embedded creative text with `, "Alignment": "right"` removed. If
     * the file's spacing ever differed, replace would change nothing and the centered-title test
     * would fail.
     */
    private val server = TestHost.server(
        listOf("creatives/action-embedded.json", "creatives/action-web.json", "surveys/web-survey-1.html")
            .associateWith { File("stubs/data/$it").readText() } +
            ("creatives/action-centered.json" to File("stubs/data/creatives/action-embedded.json").readText()
                .replace(""", "Alignment": "right"""", ""))
    )
    private val host = Robolectric.buildActivity(TestHost.HostActivity::class.java).setup().get()

    @After
    fun stop() {
        server.stop()
        // tryReceive fails once the channel is empty, which ends the drain.
        while (EventDispatcher.events.tryReceive().isSuccess) Unit
    }

    /** Shows the creative of [actionId] and starts the activity it asks for. */
    private fun <T : Activity> show(actionId: String, type: Class<T>): T {
        // A single PersistedStorage is passed for both storage parameters, and the clock is the
        // real Instant.now.
        val storage = PersistedStorage(host.application, "survey-test")
        val feature = VocFeature(host, "b", "p", storage, storage, ReportingService(host.application, storage, ReportQueue())) { Instant.now() }
        // show is launched on Dispatchers.IO so that the test thread stays free for await to pump
        // the main looper.
        CoroutineScope(Dispatchers.IO).launch { feature.show(actionId, "intercept-1") }
        var started: Intent? = null
        // nextStartedActivity pops the intent from the started queue, so the first non-null result
        // is kept in started rather than read a second time.
        await { shadowOf(host).nextStartedActivity?.also { started = it } != null }
        return Robolectric.buildActivity(type, started).setup().get()
    }

    /**
     * This drains every queued event, keeps only DetectionEvents and returns their stages in
     * arrival order. Calling it empties the channel.
     */
    private fun stages() = generateSequence { EventDispatcher.events.tryReceive().getOrNull() }
        .filterIsInstance<DetectionEvent>().map { it.stage }.toList()

    @Test
    fun embeddedFeedbackIsShownAndSubmitted() {
        show("action-embedded", EmbeddedFeedbackActivity::class.java)
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val other = sheet.findViewById<EditText>(R.id.other_option_edit_text)!!
        // Index 2 is the third choice, the one whose selection enables the free-text field; it is
        // submitted as "Something else".
        val last = sheet.findViewById<RadioGroup>(R.id.feedback_choices)!!.getChildAt(2)
        val title = sheet.findViewById<TextView>(R.id.feedback_title)!!
        assertTrue(sheet.isShowing)
        assertEquals("Quick feedback", title.text.toString())
        // The expected size is 13 sp in pixels: 13 multiplied by the display's scaledDensity.
        assertEquals(13f * host.resources.displayMetrics.scaledDensity, title.textSize)
        // The embedded creative's "right" alignment is expected to map to TEXT_ALIGNMENT_TEXT_END.
        // Without that entry the title is centered, as the next test checks.
        assertEquals(View.TEXT_ALIGNMENT_TEXT_END, title.textAlignment)
        assertFalse(other.isEnabled)
        last.performClick()
        assertTrue(other.isEnabled)
        assertEquals(ContextCompat.getColor(host, R.color.pririmexSelectedAnswer), (last.background as ColorDrawable).color)
        other.setText("Returns")
        sheet.findViewById<Button>(R.id.feedback_submit)!!.performClick()
        await { !sheet.isShowing }
        // The stub stores the action id around the body exactly as posted, so this checks the
        // SDK's response JSON text, including key order.
        assertEquals(listOf("""{"actionId":"action-embedded","response":{"question":"What brought you here today?",""" +
            """"choice":"Something else","otherText":"Returns"}}"""), server.stored("responses"))
        // Exactly DISPLAY then SUBMIT must be emitted, with no other detection events.
        assertEquals(listOf(SurveyStage.DISPLAY, SurveyStage.SUBMIT), stages())
    }

    @Test
    fun aTitleWithoutAlignmentIsCentered() {
        show("action-centered", EmbeddedFeedbackActivity::class.java)
        val title = (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<TextView>(R.id.feedback_title)!!
        assertEquals(View.TEXT_ALIGNMENT_CENTER, title.textAlignment)
    }

    @Test
    fun closeDismissesTheSurvey() {
        val activity = show("action-embedded", EmbeddedFeedbackActivity::class.java)
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        sheet.findViewById<Button>(R.id.feedback_close)!!.performClick()
        // No await is needed: clicking close is expected to dismiss the sheet and finish the
        // activity synchronously.
        assertFalse(sheet.isShowing)
        assertTrue(activity.isFinishing)
        assertEquals(listOf(SurveyStage.DISPLAY, SurveyStage.DISMISS), stages())
    }

    @Test
    fun webSurveyLoadsStartsASessionAndChoosesFiles() {
        val activity = show("action-web", PririmexSurveyActivity::class.java)
        // The fragment's root view is expected to be the WebView itself.
        val webView = (activity.supportFragmentManager.fragments.single() as PririmexSurveyFragment).requireView() as WebView
        // The stub serves surveys/{id}.html at /surveys/{id}, so this URL fetches
        // web-survey-1.html.
        assertEquals(server.url() + "/surveys/web-survey-1", shadowOf(webView).lastLoadedUrl)
        await { server.stored("sessions").isNotEmpty() }
        var files: Array<Uri>? = null
        // The file chooser is triggered directly on the chrome client, and the callback records
        // the URIs it receives.
        shadowOf(webView).webChromeClient.onShowFileChooser(webView, ValueCallback { files = it }, null)
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        val file = Uri.parse("content://files/1")
        // Returning RESULT_OK with one data URI must reach the callback as an array holding just
        // that URI.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(file))
        assertArrayEquals(arrayOf(file), files)
    }
}
