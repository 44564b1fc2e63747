/*
 * Carries a reason string as one data-class kind of Result.
 */
package result

data class Failure(
    val reason: String
) : Result {
}
