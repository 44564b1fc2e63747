/*
 * Carries a reason string as a data-class Result, kept distinct from Failure.
 */
package result

data class Invalid(
    val reason: String
) : Result {
}
