/*
 * Holds the colors and fonts for a yes button and a no button; each Int is an R.color resource ID,
 * not a color value.
 */
package ui.theme

import com.pririmex.expsdk.R
import fonts.FontStyle

/**
 * Both buttons default to identical styling, and copy() can change single fields.
 */
public data class YesNoButtonsTheme(
    val yesButtonTextColor: Int = R.color.pririmexDefaultButton,
    val yesButtonBorderColor: Int = R.color.pririmexDefaultButton,
    val yesButtonFillColor: Int = R.color.pririmexDefaultBackground,
    val yesButtonFont: FontStyle = FontStyle(textSize = 16),

    val noButtonTextColor: Int = R.color.pririmexDefaultButton,
    val noButtonBorderColor: Int = R.color.pririmexDefaultButton,
    val noButtonFillColor: Int = R.color.pririmexDefaultBackground,
    val noButtonFont: FontStyle = FontStyle(textSize = 16)
)
