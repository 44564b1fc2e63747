/*
 * Step identifiers held as naf-step_id- strings in value. MULTIPLE_CHOICE_QUESTION maps to the
 * shorter multichoice suffix.
 */
package survey.model;

public enum StepId {
    END("naf-step_id-end"),
    INITIAL_QUESTION("naf-step_id-initial_question"),
    FOLLOW_UP_QUESTION("naf-step_id-follow_up_question"),
    THANK_YOU_MESSAGE("naf-step_id-thank_you_message"),
    MULTIPLE_CHOICE_QUESTION("naf-step_id-multichoice");

    public final String value;

    StepId(String value) {
        this.value = value;
    }
}
