package survey

/**
 * A survey stage reached for an intercept, sent to the server by the reporting loop. Each payload
 * is an [EventPayload] or an [ActionIdAction].
 */
data class DetectionEvent(
    val stage: SurveyStage,
    val payloads: List<Any>,
    val retryCount: Int
)

data class EventPayload(val interceptId: String)

data class ActionIdAction(val actionId: String)
