package com.pririmex.expsdk.core

import androidx.annotation.Keep

/**
 * Selects which kinds of screens are captured automatically.
 */
@Keep
data class PririmexConfiguration(
    val screenAutoCaptureActivities: Boolean = true,
    val screenAutoCaptureFragments: Boolean = true,
    val screenAutoCaptureNavigationApi: Boolean = true,
    val screenAutoCaptureCompose: Boolean = true
)
