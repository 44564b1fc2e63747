/*
 * Holds a response; isSuccessful is true only for codes 200 through 299 inclusive.
 */
package network.response

import java.util.LinkedHashMap

data class ApiResponse(
    val body: Any?,
    val code: Int,
    val headers: LinkedHashMap<String, String>,
    val errorBody: String?
) {
    fun isSuccessful() = code in 200..299
}
