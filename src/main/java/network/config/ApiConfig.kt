package network.config

import com.google.gson.Gson
import network.interceptor.Interceptor

/**
 * baseUrl is the prefix of every request path; json reads and writes the request and response
 * bodies.
 */
class ApiConfig(
    val baseUrl: String,
    val baseHeaders: Map<String, String>,
    val baseQueryParams: Map<String,String>,
    val requestInterceptors: List<Interceptor>,
    val json: Gson
)
