/*
 * Declares an interface with no members, which any class may implement.
 */
package validation

interface ValidationResult
