package com.pririmex.expsdk.core.internal.api.model

import androidx.annotation.Keep

/**
 * The SDK configuration of one SDK key: the brand, its project, the brand's data center and the
 * intercepts to evaluate.
 */
@Keep
data class ApiSdkConfig(
    val brandId: String,
    val projectId: String,
    val brandDc: String,
    val interceptsList: List<ApiIntercept>
)
