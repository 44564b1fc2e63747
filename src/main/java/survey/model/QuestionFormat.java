/*
 * Question formats mapped to naf-question-format- strings in value. Suffixes can differ from
 * names, as POINTS ends in rate.
 */
package survey.model;

public enum QuestionFormat {
    POINTS("naf-question-format-rate"),
    THIS_THAT("naf-question-format-this_that"),
    OPEN_TEXT("naf-question-format-open_text"),
    DISPLAY_TEXT("naf-question-format-display_text"),
    MULTIPLE_CHOICE("naf-question-format-multichoice");

    public final String value;

    QuestionFormat(String value) {
        this.value = value;
    }
}
