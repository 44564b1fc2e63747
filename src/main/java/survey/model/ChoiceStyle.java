/*
 * Choice styles with strings in value. All but BACKWARD_COMPATIBILITY_STUB use the
 * naf-choice-style- prefix; that one's value equals its own name.
 */
package survey.model;

public enum ChoiceStyle {
    STARS("naf-choice-style-stars"),
    EMOJI("naf-choice-style-emoji"),
    THUMBS("naf-choice-style-thumbs"),
    BUTTON("naf-choice-style-button"),
    MULTICHOICE("naf-choice-style-multichoice"),
    BACKWARD_COMPATIBILITY_STUB("BACKWARD_COMPATIBILITY_STUB");

    public final String value;

    ChoiceStyle(String value) {
        this.value = value;
    }
}
