package api

import com.pririmex.expsdk.core.internal.api.model.ApiEvaluationLogic
import logging.EventLog
import network.ApiClient

/**
 * Fetches the evaluation logic of the intercepts of one brand's project.
 */
class InterceptApi(
    brandUuid: String,
    projectId: String,
    eventLog: EventLog,
    cacheDirectory: String
) {
    private val apiClient = ApiClient.create("/brands/$brandUuid/projects/$projectId")

    suspend fun getEvaluationLogic(interceptId: String): ApiEvaluationLogic =
        apiClient.get(ApiEvaluationLogic::class.java, "intercepts/$interceptId/logic")
}
