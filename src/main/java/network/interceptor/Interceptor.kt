/*
 * Defines a suspending step that receives an interceptor chain and returns a result of any type.
 */
package network.interceptor

interface Interceptor {
    suspend fun intercept(chain: InterceptorChain): Any?
}
