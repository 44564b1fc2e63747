package com.pririmex.expsdk.voc.legacyvoc

import androidx.annotation.Keep

/**
 * The embedded feedback survey of a creative, read by Gson under the server's capitalised names.
 * Colors are "#RRGGBB" or "#AARRGGBB" strings; null keeps the layout's color.
 */
@Keep
class EmbeddedFeedbackCreativeOptions(
    var Title: TitleTextOptions? = null,
    var Questions: List<FeedbackQuestion> = emptyList(),
    var SubmitButtonAppearance: SubmitButton = SubmitButton(),
    var themeOverriddenThroughSdk: Boolean? = null
) {
    /**
     * A copy whose colors can be written without changing this one.
     */
    fun clone() = EmbeddedFeedbackCreativeOptions(
        Title?.clone(),
        Questions.map { it.copy(Appearance = it.Appearance.copy()) },
        SubmitButtonAppearance.copy(),
        themeOverriddenThroughSdk
    )

    /**
     * A question; the last of its choices comes with the free-text field.
     */
    @Keep
    data class FeedbackQuestion(
        var Text: String? = null,
        var Format: String? = null,
        var Choices: List<String> = emptyList(),
        var Appearance: FeedbackAppearance = FeedbackAppearance()
    )

    @Keep
    data class FeedbackAppearance(
        var QuestionTextColor: String? = null,
        var StarsColor: String? = null,
        var EmojiBorderColor: String? = null,
        var EmojiFillColor: String? = null,
        var EmojiTintColor: String? = null,
        var ButtonBorderColor: String? = null,
        var ButtonFillColor: String? = null,
        var ButtonTextColor: String? = null,
        var NoButtonBorderColor: String? = null,
        var NoButtonFillColor: String? = null,
        var NoButtonTextColor: String? = null,
        var ThumbUpBorderColor: String? = null,
        var ThumbUpFillColor: String? = null,
        var ThumbDownBorderColor: String? = null,
        var ThumbDownFillColor: String? = null,
        var RadioButtonFillColor: String? = null,
        var RadioButtonUnselectedCircleColor: String? = null
    )

    @Keep
    data class SubmitButton(
        var ButtonText: String? = null,
        var ButtonTextColor: String? = null,
        var ButtonFillColor: String? = null
    )
}
