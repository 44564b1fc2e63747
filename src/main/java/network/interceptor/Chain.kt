package network.interceptor

/**
 * A link of the request chain that an [Interceptor] is handed; [InterceptorChain] is the one kind.
 */
interface Chain
