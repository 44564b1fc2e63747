/*
 * Builds an AppInsightsReporter from the brand, project and brandDc strings the caller passes,
 * adding the cache directory and event log held by the SdkContainer.
 */
package sdk.wiring

import flow.AppInsightsReporter

internal class AppInsightsReportingApiClientFactory(
    private val container: SdkContainer
) : (String, String, String) -> AppInsightsReporter {
    override fun invoke(
        brandId: String,
        projectId: String,
        brandDc: String
    ): AppInsightsReporter {
        return AppInsightsReporter(
            brandUuid = brandId,
            projectId = projectId,
            brandDc = brandDc,
            cacheDirectory = container.cacheDirectory,
            eventLog = container.eventLog
        )
    }
}
