/*
 * Names the kinds of action; its one constant is native app feedback.
 */
package action

enum class ActionType {
    NATIVE_APP_FEEDBACK
}
