/*
 * Groups one choice's id, label, style, flags and next StepId.
 */
package survey.model

internal data class QuestionChoice(
    val choiceId: String, val displayLabel: String, val choiceStyle: ChoiceStyle, val postResponse: Boolean, val nextStepId: StepId, val isChoiceActive: Boolean
)
