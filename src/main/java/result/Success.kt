/*
 * Reports a successful Result keyed by actionId, always tagged with one fixed action type.
 */
package result

import action.ActionType

class Success (val  actionId: String) : Result {
    val actionType: ActionType = ActionType.NATIVE_APP_FEEDBACK

    override fun toString(): String {
        return "Success(actionId=$actionId, actionType=$actionType)"

    }

    override fun hashCode(): Int {
        var result = actionId.hashCode()
        result = 31 * result + actionType.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Success) return false

        // Only actionId is compared, because actionType is the same constant on every instance, so
        // equality stays consistent with hashCode.
        if (actionId != other.actionId) return false

        return true
    }
}
