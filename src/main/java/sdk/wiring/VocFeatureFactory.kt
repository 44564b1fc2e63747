/*
 * Builds a VocFeature for an activity, brand and project on each call, wiring in both persisted
 * stores, the reporting service and the clock taken from the container.
 */
package sdk.wiring

import android.app.Activity
import voc.VocFeature

internal class VocFeatureFactory(
    private val container: SdkContainer
) : (Activity, String, String) -> VocFeature {

    override fun invoke(
        activity: Activity,
        brandId: String,
        projectId: String
    ): VocFeature {
        return VocFeature(
            application = activity,
            brandId = brandId,
            projectId = projectId,
            internalStorage = container.internalStorage,
            sdkStorage = container.sdkStorage,
            reportingService = container.reportingService,
            clock = container.clock
        )
    }
}
