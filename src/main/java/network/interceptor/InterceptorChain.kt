package network.interceptor

import http.NetworkCall
import http.Request

class InterceptorChain(
    val interceptors: List<Interceptor>,
    val index: Int,
    val request: Request,
    val networkCall: NetworkCall
) : Chain {

    /**
     * The passed request, not this chain's request property, is what the next link carries.
     */
    suspend fun proceed(request: Request): Any? {
        // If we've reached the end, execute the network call
        if (index >= interceptors.size) {
            // An empty interceptor list reaches this immediately.
            return networkCall.invoke()
        }

        // Create the next chain, advancing past the current interceptor
        val nextChain = InterceptorChain(interceptors, index + 1, request, networkCall)

        // Execute current interceptor with next chain
        return interceptors[index].intercept(nextChain)
    }

}
