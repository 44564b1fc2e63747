package network.config

import network.interceptor.Interceptor

/**
 * baseUrl and json are plain parameters, not properties, so nothing keeps them.
 */
class ApiConfig(
    baseUrl: String,
    val baseHeaders: Map<String, String>,
    val baseQueryParams: Map<String,String>,
    val requestInterceptors: List<Interceptor>,
    json: o.a_2
)
