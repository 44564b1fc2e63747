/*
 * Five survey stages; ordinal() follows declaration order, INITIATE first.
 */
package survey;

public enum SurveyStage {
    INITIATE,
    DISPLAY,
    ENGAGE,
    SUBMIT,
    DISMISS;
}
