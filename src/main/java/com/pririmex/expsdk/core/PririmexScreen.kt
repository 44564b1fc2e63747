package com.pririmex.expsdk.core

import androidx.annotation.Keep

/**
 * A screen identified by its name and type.
 */
@Keep
data class PririmexScreen internal constructor(
    val screenName: String,
    val screenType: String = "Screen",
)
