package com.pririmex.expsdk.voc.legacyvoc

import network.ApiClient

/**
 * The server API of the web survey sessions. Its client follows the server URL setting.
 */
internal class VocRepository {
    companion object {
        var instance: VocRepository? = null
    }

    val apiClient: ApiClient?
        get() = ApiClient.create("/survey-sessions")
}

/**
 * The server's answer to a started survey session.
 */
internal data class HeadlessStartResponse(val sessionId: String?)
