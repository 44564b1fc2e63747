package api

import com.pririmex.expsdk.core.internal.api.model.ApiSdkConfig
import logging.EventLog
import network.ApiClient

/**
 * Fetches the SDK configuration (brand, project, data center and intercepts) of an SDK key.
 */
class SdkConfig(
    private val sdkKey: String,
    eventLog: EventLog,
    cacheDirectory: String
) {
    suspend fun getSdkConfig(): ApiSdkConfig =
        ApiClient.create("/sdk").get(ApiSdkConfig::class.java, "$sdkKey/config")
}
