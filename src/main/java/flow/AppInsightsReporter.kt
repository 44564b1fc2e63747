/*
 * Posts each batch from the reporting loop to the events path of the brand's project. Any failure,
 * thrown or answered, is only logged and never rethrown.
 */
package flow

import com.google.gson.JsonObject
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import logging.EventLog
import network.ApiClient

/**
 * Sends batches of reported events to the server's events endpoint of the brand's project.
 */
class AppInsightsReporter(
    brandUuid: String,
    projectId: String,
    private val brandDc: String,
    cacheDirectory: String,
    eventLog: EventLog
) {
    private val apiClient = ApiClient.create("/brands/$brandUuid/projects/$projectId")

    suspend fun report(events: List<Any>) {
        try {
            // The list becomes the "events" field of the JSON body, and brandDc becomes a query
            // parameter; post does not throw on a non-2xx code, so that case is checked here.
            val response = apiClient.post(JsonObject::class.java, "events", mapOf("brandDc" to brandDc), mapOf("events" to events))
            if (!response.isSuccessful()) {
                PririmexLog.e(LogTag.EVENT_STREAM, "Reporting events failed: ${response.code} ${response.errorBody}")
            }
        } catch (exception: Exception) {
            PririmexLog.e(LogTag.EVENT_STREAM, "Reporting events failed.", exception)
        }
    }
}
