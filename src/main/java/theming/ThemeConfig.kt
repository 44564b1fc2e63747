/*
 * Colors of the embedded feedback survey, grouped by widget. Each value is a color resource ID,
 * and the defaults fall back to the SDK's default button, text or background color, or to white.
 */
package theming

import com.pririmex.expsdk.R
import ui.theme.YesNoButtonsTheme

/**
 * The colors of the embedded feedback survey, each a color resource ID. The default arguments
 * give the default theme.
 */
data class ThemeConfig(
    val buttonText: ButtonText = ButtonText(),
    val questionText: Text = Text(),
    val stars: Stars = Stars(),
    val emoji: Emoji = Emoji(),
    val yesNoButtons: YesNoButtonsTheme = YesNoButtonsTheme(),
    val thumb: Thumb = Thumb(),
    val radioButtons: RadioButtons = RadioButtons(),
    val questionTitle: Text = Text(),
    val displayText: Text = Text()
) {
    /**
     * Label and fill colors of a button; the label defaults to white.
     */
    data class ButtonText(val textColor: Int = R.color.white, val fillColor: Int = R.color.pririmexDefaultButton)

    data class Text(val textColor: Int = R.color.pririmexDefaultText)

    data class Stars(val color: Int = R.color.pririmexDefaultButton)

    /**
     * Border, fill and tint colors of the emoji rating faces.
     */
    data class Emoji(
        val borderColor: Int = R.color.pririmexDefaultButton,
        val fillColor: Int = R.color.pririmexDefaultBackground,
        val tintColor: Int = R.color.pririmexDefaultButton
    )

    /**
     * Thumbs rating colors: a separate border and fill for the up and the down thumb.
     */
    data class Thumb(
        val borderUp: Int = R.color.pririmexDefaultButton,
        val fillUp: Int = R.color.pririmexDefaultBackground,
        val borderDown: Int = R.color.pririmexDefaultButton,
        val fillDown: Int = R.color.pririmexDefaultBackground
    )

    /**
     * Wraps one RadioButton, so all radio buttons share its colors.
     */
    data class RadioButtons(val button: RadioButton = RadioButton())

    data class RadioButton(
        val fillColor: Int = R.color.pririmexDefaultButton,
        val unselectedCircleColor: Int = R.color.pririmexDefaultText
    )
}
