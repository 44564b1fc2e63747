/*
 * Posts a start-survey-session request for surveyId through the repository's API client and reads
 * the reply as HeadlessStartResponse. That result is handed to the optional callback. IOException
 * and JsonSyntaxException are logged instead of propagating out of run.
 */
package com.pririmex.expsdk.voc.legacyvoc

import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import java.io.IOException
import java.util.HashMap
import network.response.ApiResponse

internal class StartSurveySessionJob(
    private val repository: VocRepository,
    private val surveyId: String,
    private val params: HashMap<String, Any>,
    private val postBody: JsonObject,
    private val callback: ((ApiResponse) -> Unit)?
) {

    suspend fun run() {
        // A null apiClient ends run at once, with no log and no callback.
        val endpoint = repository.apiClient ?: return

        try {
            val result = endpoint.post(
                HeadlessStartResponse::class.java,
                surveyId,
                params,
                postBody
            )

            // A null result skips the callback. The callback also never fires when either caught
            // exception occurs.
            result?.let {
                callback?.invoke(result)
            }
        } catch (e: IOException) {
            PririmexLog.error(LogTag.VOC, "Error sending startSurveySession request.",  e)
        } catch (e: JsonSyntaxException) {
            PririmexLog.error(LogTag.VOC, "Error sending startSurveySession request.",  e)
        }
    }
}
