/*
 * Appearance styles, each carrying a fixed string in value that differs from name(). All begin
 * with naf-appearance-style-, so THUMBS maps to naf-appearance-style-thumbs.
 */
package survey.model;

public enum AppearanceStyle {
    THIS_THAT("naf-appearance-style-this_that"),
    THUMBS("naf-appearance-style-thumbs"),
    STARS("naf-appearance-style-stars"),
    EMOJI_DEFAULT("naf-appearance-style-emoji-default"),
    EMOJI_CUSTOM("naf-appearance-style-emoji-custom"),
    MULTI_CHOICE("naf-appearance-style-multichoice"),
    OPEN_TEXT("naf-appearance-style-open_text");

    public final String value;

    AppearanceStyle(String value) {
        this.value = value;
    }
}
