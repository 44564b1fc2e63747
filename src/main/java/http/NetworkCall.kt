package http

/**
 * The network call at the end of an interceptor chain.
 */
fun interface NetworkCall {
    suspend fun invoke(): Any?
}
