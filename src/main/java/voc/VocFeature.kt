/*
 * Shows one action's survey over the host activity. show fetches the action's creative from the
 * project API, then, on the main thread, starts the matching survey activity and queues a DISPLAY
 * detection event for the reporting loop. A failed fetch is logged and shows nothing. So is a
 * creative that lacks the field its display type needs.
 */
package voc

import android.app.Activity
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import com.pririmex.expsdk.voc.legacyvoc.EmbeddedFeedbackActivity
import com.pririmex.expsdk.voc.legacyvoc.EmbeddedFeedbackCreativeOptions
import com.pririmex.expsdk.voc.legacyvoc.PririmexSurveyActivity
import com.pririmex.expsdk.voc.legacyvoc.VocDisplayType
import flow.EventDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.ApiClient
import reporting.ReportingService
import schema.PersistedStorage
import survey.ActionIdAction
import survey.DetectionEvent
import survey.EventPayload
import survey.SurveyStage
import java.time.Instant

/**
 * Shows the surveys of one project over the host app's [application] activity.
 */
internal class VocFeature(
    private val application: Activity,
    private val brandId: String,
    private val projectId: String,
    internalStorage: PersistedStorage,
    sdkStorage: PersistedStorage,
    reportingService: ReportingService,
    clock: () -> Instant
) {

    /**
     * Fetches the creative of [actionId] and shows it by its display type; DISPLAY is reported
     * for [interceptId] once it is started.
     */
    suspend fun show(actionId: String, interceptId: String) {
        val projectPath = "/brands/$brandId/projects/$projectId"
        val creative = try {
            // A new client is made per call, so the server URL property is read now; get throws on
            // a non-2xx answer, and that is logged below.
            ApiClient.create(projectPath).get(Creative::class.java, "actions/$actionId/creative")
        } catch (exception: Exception) {
            PririmexLog.e(LogTag.VOC, "Failed to load the survey creative.", exception, mapOf("actionId" to actionId))
            // Returning here queues nothing, so no DISPLAY is sent for a creative that could not
            // be fetched.
            return
        }
        // Intents are built and the activity started on the main thread.
        withContext(Dispatchers.Main) {
            // Embedded feedback needs options and a pop-over needs a surveyId. A missing field, or
            // any other display type including null, leaves the intent null.
            val intent = when (creative.displayType) {
                VocDisplayType.MobileEmbeddedFeedback -> creative.options?.let {
                    EmbeddedFeedbackActivity.intent(application, it, projectPath, actionId, interceptId)
                }
                VocDisplayType.MobilePopOver -> creative.surveyId?.let { PririmexSurveyActivity.intent(application, it) }
                else -> null
            }
            if (intent == null) {
                PririmexLog.i(LogTag.VOC, "Creative not shown: ${creative.displayType}", mapOf("actionId" to actionId))
                return@withContext
            }
            application.startActivity(intent)
            // Queued only after startActivity returns, with the intercept and the action as
            // payloads and a retry count of 0.
            EventDispatcher.dispatch(
                DetectionEvent(SurveyStage.DISPLAY, listOf(EventPayload(interceptId), ActionIdAction(actionId)), 0)
            )
        }
    }

    /**
     * The survey an action shows: [options] for embedded feedback, [surveyId] for a web survey.
     */
    private class Creative(
        val displayType: VocDisplayType?,
        val surveyId: String?,
        val options: EmbeddedFeedbackCreativeOptions?
    )
}
