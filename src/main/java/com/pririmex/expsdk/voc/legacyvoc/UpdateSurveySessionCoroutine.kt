/*
 * Sends one survey session update and reports the outcome. execute posts postBody to path through
 * the service's apiClient. On a successful response it logs and dispatches a SUBMIT DetectionEvent
 * that carries interceptId and actionId. A non-successful response only logs its error body.
 * IOException and JsonSyntaxException are caught and logged, so the caller gets no signal that the
 * request failed. Other exceptions propagate to the caller.
 */
package com.pririmex.expsdk.voc.legacyvoc

import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import flow.EventDispatcher
import survey.ActionIdAction
import survey.DetectionEvent
import survey.EventPayload
import survey.SurveyStage
import java.io.IOException

class UpdateSurveySessionCoroutine(private val service: VocApiService,
                                   private val path: String,
                                   private val postBody: JsonObject,
                                   private val interceptId: String,
                                   private val actionId: String) {

    /**
     * This is a suspend function, so it must be called from a coroutine. When apiClient is null,
     * or when post returns null, it returns at once with no log and no event.
     */
    suspend fun execute() {
    try {
            // no api client or no response: nothing is recorded
            val response =  service.apiClient?.post(JsonObject::class.java, path, null, postBody) ?: return
            if(response.isSuccessful()) {
                PririmexLog.logInfo(LogTag.VOC, "Survey response sent and submitted", mapOf("interceptId" to interceptId, "actionId" to actionId))
                // The SUBMIT event is dispatched only after a successful response, so listeners
                // never see a submit for a request that failed.
                EventDispatcher.dispatch(DetectionEvent(
                    SurveyStage.SUBMIT,
                    listOf(
                        EventPayload(interceptId),
                        ActionIdAction(actionId)
                    ),
                    0
                ))
            } else {
                PririmexLog.logError(LogTag.VOC, "Error recording survey response: " + response.errorBody)
            }
        } catch (e: IOException) {
            // Both catch blocks log the same message and swallow the exception.
            PririmexLog.logError(LogTag.VOC, "Error sending updateSurveySession request.", e)
        } catch (e: JsonSyntaxException) {
            PririmexLog.logError(LogTag.VOC, "Error sending updateSurveySession request.", e)
        }
    }
}
