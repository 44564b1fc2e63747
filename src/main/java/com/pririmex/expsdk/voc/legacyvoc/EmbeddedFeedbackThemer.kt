/*
 * Makes a themed copy of embedded feedback options. applyTheme clones the options, writes theme
 * colors into the submit button and into every question's appearance, and then overrides the
 * question text color for the first question and for display-text questions. Every color goes
 * through themingUtils.toColorInt and is formatted with "#%08X", which gives eight uppercase hex
 * digits after a hash. The companion helper only reads a flag on the options and does not depend
 * on theming.
 */
package com.pririmex.expsdk.voc.legacyvoc

class EmbeddedFeedbackThemer(private val themingUtils: ThemingUtils) {

    /**
     * Writes only to the clone and returns it. Questions must not be empty, because the later
     * Questions[0] access throws on an empty list.
     */
    fun applyTheme(options: EmbeddedFeedbackCreativeOptions, theme: ThemeState): EmbeddedFeedbackCreativeOptions {
        val themeConfig = theme.themeConfig
        return options.clone().apply {
            this.SubmitButtonAppearance.run {
                // %X prints a negative Int as unsigned hex, so a toColorInt result of 0xFF336699
                // becomes "#FF336699" and not a minus-signed value.
                ButtonTextColor = String.format("#%08X", themingUtils.toColorInt(themeConfig.buttonText.textColor))
                ButtonFillColor = String.format("#%08X", themingUtils.toColorInt(themeConfig.buttonText.fillColor))
            }
            this.Questions.forEach { question ->
                question.Appearance.run {
                    // QuestionTextColor
                    QuestionTextColor = String.format("#%08X", themingUtils.toColorInt(themeConfig.questionText.textColor))

                    // Stars Theme
                    StarsColor = String.format("#%08X", themingUtils.toColorInt(themeConfig.stars.color))

                    // Emoji Theme
                    EmojiBorderColor = String.format("#%08X", themingUtils.toColorInt(themeConfig.emoji.borderColor))
                    EmojiFillColor = String.format("#%08X", themingUtils.toColorInt(themeConfig.emoji.fillColor))
                    EmojiTintColor = String.format("#%08X", themingUtils.toColorInt(themeConfig.emoji.tintColor))

                    // Yes No Theme
                    ButtonBorderColor = String.format("#%08X", themingUtils.toColorInt(themeConfig.yesNoButtons.yesButtonBorderColor))
                    // The yes-button colors go into the question appearance's ButtonFillColor and
                    // ButtonTextColor. These fields are separate from the same-named fields on
                    // SubmitButtonAppearance.
                    ButtonFillColor = String.format("#%08X", themingUtils.toColorInt(themeConfig.yesNoButtons.yesButtonFillColor))
                    ButtonTextColor = String.format("#%08X", themingUtils.toColorInt(themeConfig.yesNoButtons.yesButtonTextColor))

                    // The no button has its own fields, so the yes and no buttons can be styled
                    // differently.
                    NoButtonBorderColor = String.format("#%08X", themingUtils.toColorInt(themeConfig.yesNoButtons.noButtonBorderColor))
                    NoButtonFillColor = String.format("#%08X", themingUtils.toColorInt(themeConfig.yesNoButtons.noButtonFillColor))
                    NoButtonTextColor = String.format("#%08X", themingUtils.toColorInt(themeConfig.yesNoButtons.noButtonTextColor))

                    //Thumb Theme
                    ThumbUpBorderColor =  String.format("#%08X", themingUtils.toColorInt(themeConfig.thumb.borderUp))
                    ThumbUpFillColor =  String.format("#%08X", themingUtils.toColorInt(themeConfig.thumb.fillUp))
                    ThumbDownBorderColor =  String.format("#%08X", themingUtils.toColorInt(themeConfig.thumb.borderDown))
                    ThumbDownFillColor =  String.format("#%08X", themingUtils.toColorInt(themeConfig.thumb.fillDown))

                    //Radio Buttons Theme
                    RadioButtonFillColor =  String.format("#%08X", themingUtils.toColorInt(themeConfig.radioButtons.button.fillColor))
                    RadioButtonUnselectedCircleColor =  String.format("#%08X", themingUtils.toColorInt(themeConfig.radioButtons.button.unselectedCircleColor))

                    //ADD OTHER clases for theming here
                }
            }

            // the first question uses the question title color, display text questions use the display text color
            this.Questions[0].apply {
                // This runs after the loop, so for the first question it overwrites the
                // questionText color set above with the questionTitle color.
                this.Appearance.QuestionTextColor = String.format("#%08X", themingUtils.toColorInt(themeConfig.questionTitle.textColor))
            }
            // This runs after the first-question override, so a display-text question at index 0
            // ends with the display text color. Every display-text question is changed.
            this.Questions.filter {
                    // This is an exact, case-sensitive string match. Any other Format value, or a
                    // null one, keeps the color set earlier.
                    question -> question.Format == "embedded-feedback-question-format-display-text"
            }.forEach {
                it.Appearance.QuestionTextColor = String.format("#%08X", themingUtils.toColorInt(themeConfig.displayText.textColor))
            }
        }
    }



    companion object {
        @JvmStatic
        fun isThemeOverriddenThroughSdk(options: EmbeddedFeedbackCreativeOptions): Boolean {
            // Comparing with true makes a null flag count as false.
            return (options.themeOverriddenThroughSdk == true)
        }
    }

}
