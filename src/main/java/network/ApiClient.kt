/*
 * Builds every HTTP call of the SDK. send joins the base URL, path and query, serializes the body
 * with the config's Gson, and runs the request through the interceptors, whose last step is
 * execute. It then parses a 2xx body into the asked type. get throws on a non-2xx code, while post
 * returns the response for the caller to check. create builds a client with no base headers, query
 * parameters or interceptors.
 */
package network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.pririmex.expsdk.core.internal.api.ApiOperand
import com.pririmex.expsdk.core.internal.api.ApiOperandDeserializer
import http.NetworkCall
import http.Request
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.config.ApiConfig
import network.interceptor.InterceptorChain
import network.response.ApiException
import network.response.ApiResponse
import network.response.RawResponse
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The HTTP client that every API of the SDK uses. A request is built from the [config], passed
 * through its interceptors and sent with [HttpURLConnection].
 */
class ApiClient(val config: ApiConfig) {

    /**
     * Reads a JSON body of the given type; a response outside 2xx throws [ApiException].
     */
    suspend fun <T> get(type: Class<T>, path: String): T {
        val response = send("GET", type, path, null, null)
        if (!response.isSuccessful()) throw ApiException("${response.code} ${response.errorBody}")
        // A 2xx answer with an empty body leaves parsed null, and casting null returns null.
        return type.cast(response.body)
    }

    /**
     * A non-2xx code does not throw here, though a failing connection or interceptor still can.
     */
    suspend fun <T> post(type: Class<T>, path: String, queryParams: Map<String, Any>?, body: Any?): ApiResponse =
        send("POST", type, path, queryParams, body)

    private suspend fun <T> send(
        method: String, type: Class<T>, path: String, queryParams: Map<String, Any>?, body: Any?
    ): ApiResponse {
        // A call parameter replaces a base one with the same key, and keys and values are
        // URL-encoded. Example: base {a=1} plus {a=2, b="x y"} gives "a=2&b=x+y".
        val query = (config.baseQueryParams + queryParams.orEmpty()).entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value.toString(), "UTF-8")
        }
        val url = config.baseUrl.trimEnd('/') + "/" + path.trimStart('/') + if (query.isEmpty()) "" else "?$query"
        val request = Request(method, url, config.baseHeaders, body?.let { config.json.toJson(it) })
        // The real network call is the chain's last step.
        val call = NetworkCall { execute(request) }
        // The chain starts at index 0, and anything other than a RawResponse fails the cast.
        val raw = InterceptorChain(config.requestInterceptors, 0, request, call).proceed(request) as RawResponse
        // Only a 2xx answer with a non-empty body is parsed; error text is kept in errorBody.
        val parsed = if (raw.code in 200..299 && !raw.body.isNullOrEmpty()) config.json.fromJson(raw.body, type) else null
        return ApiResponse(parsed, raw.code, raw.headers, raw.errorBody)
    }

    private suspend fun execute(request: Request): RawResponse = withContext(Dispatchers.IO) {
        val connection = URL(request.url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = request.method
            connection.setRequestProperty("Accept", "application/json")
            request.headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            request.body?.let { body ->
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                // The body is written as UTF-8 bytes.
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            val code = connection.responseCode
            val headers = LinkedHashMap<String, String>()
            // The status line comes with a null name and is skipped; repeated headers are joined
            // with commas.
            connection.headerFields.forEach { (name, values) -> if (name != null) headers[name] = values.joinToString(",") }
            val success = code in 200..299
            // The stream read can be null, so the body or error text can be null.
            val text = (if (success) connection.inputStream else connection.errorStream)?.use { it.reader().readText() }
            RawResponse(if (success) text else null, code, headers, if (success) null else text)
        } finally {
            // Runs even when writing or reading throws.
            connection.disconnect()
        }
    }

    companion object {
        /**
         * The one setting of the SDK's server: the host app sets this system property to the
         * server's base URL before it initializes the SDK.
         */
        const val SERVER_URL_PROPERTY = "pririmex.serverUrl"

        /**
         * A client for the server's paths under [basePath].
         */
        fun create(basePath: String): ApiClient {
            // Read on each create, so the property must be set before the first client is built; a
            // missing property throws.
            val serverUrl = System.getProperty(SERVER_URL_PROPERTY)
                ?: throw IllegalStateException("The server URL is not set: system property $SERVER_URL_PROPERTY")
            // ApiOperand values are read by their own deserializer.
            val json: Gson = GsonBuilder().registerTypeAdapter(ApiOperand::class.java, ApiOperandDeserializer).create()
            return ApiClient(ApiConfig(serverUrl.trimEnd('/') + basePath, emptyMap(), emptyMap(), emptyList(), json))
        }
    }
}
