/*
 * Question styles mapped through value to naf-question-style- strings. Suffixes mostly lowercase
 * the name, but MULTI_CHOICE becomes multichoice, without the underscore.
 */
package survey.model;

public enum QuestionStyle {
    THIS_THAT("naf-question-style-this_that"),
    THUMBS("naf-question-style-thumbs"),
    STARS("naf-question-style-stars"),
    EMOJI("naf-question-style-emoji"),
    MULTI_CHOICE("naf-question-style-multichoice"),
    DISPLAY_TEXT("naf-question-style-display_text"),
    DEFAULT("naf-question-style-default");

    public final String value;

    QuestionStyle(String value) {
        this.value = value;
    }
}
