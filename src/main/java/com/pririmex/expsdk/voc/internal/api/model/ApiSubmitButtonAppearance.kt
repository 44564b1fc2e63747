/*
 * Carries the submit button's label and its text and fill colors as strings.
 */
package com.pririmex.expsdk.voc.internal.api.model

import androidx.annotation.Keep

@Keep
internal data class ApiSubmitButtonAppearance(
    val buttonTextColor: String,
    val buttonFillColor: String,
    val buttonText: String
)
