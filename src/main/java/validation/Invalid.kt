/*
 * Validation outcome marking input invalid, with an explanatory message.
 */
package validation

data class Invalid(val message: String) : ValidationResult
