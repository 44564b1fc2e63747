/*
 * Declares an exception type whose only data is its message.
 */
package network.response

class ApiException(message: String) : Exception(message)
