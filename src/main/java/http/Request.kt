/*
 * One HTTP request as it passes the interceptor chain, its body already JSON text.
 */
package http

data class Request(
    val method: String,
    val url: String,
    val headers: Map<String, String>,
    val body: String?
)
