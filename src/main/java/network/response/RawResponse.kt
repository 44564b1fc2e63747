/*
 * Holds a response whose body and error body are nullable strings.
 */
package network.response

import java.util.LinkedHashMap

data class RawResponse(
    val body: String?,
    val code: Int,
    val headers: LinkedHashMap<String, String>,
    val errorBody: String?
)
