/*
 * Validation outcome of the failure kind, carrying a descriptive message.
 */
package validation

data class Failure(val message: String) : ValidationResult
