/*
 * Bundles one question's ids, text, format, style and appearance with a mutable ArrayList of its
 * choices.
 */
package survey.model

import java.util.ArrayList

internal data class SurveyQuestion(
    val surveyQuestionId: String,
    val stepId: StepId,
    val questionText: String,
    val questionFormat: QuestionFormat,
    val questionStyle: QuestionStyle,
    val questionAppearance: QuestionAppearance,
    val questionChoices: ArrayList<QuestionChoice>
)
