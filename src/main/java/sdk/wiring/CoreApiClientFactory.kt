/*
 * Creates a new InterceptApi for a brand and project on each call, reading the event log and cache
 * directory from the container at call time.
 */
package sdk.wiring

import api.InterceptApi

internal class CoreApiClientFactory(
    private val container: SdkContainer
) : (String, String) -> InterceptApi {

    override fun invoke(
        brandId: String,
        projectId: String
    ): InterceptApi {
        return InterceptApi(
            brandUuid = brandId,
            projectId = projectId,
            eventLog = container.eventLog,
            cacheDirectory = container.cacheDirectory
        )
    }
}
