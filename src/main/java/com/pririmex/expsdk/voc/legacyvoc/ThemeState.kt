package com.pririmex.expsdk.voc.legacyvoc

import com.pririmex.expsdk.R
import theming.ThemeConfig

/**
 * The theme an embedded feedback survey is shown with; colors are color resource IDs.
 */
class ThemeState(
    val themeConfig: ThemeConfig,
    val backgroundColor: Int = R.color.pririmexDefaultBackground,
    val questionTheme: QuestionTheme = QuestionTheme(AnswerTheme(R.color.pririmexSelectedAnswer))
) {
    class QuestionTheme(val answerTheme: AnswerTheme)

    class AnswerTheme(val mAnswerSelectedColor: Int)
}
