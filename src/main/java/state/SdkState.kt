/*
 * Process-wide flag saying whether the SDK is initialized; it is volatile, so writes are seen by
 * reads on other threads.
 */
package state

object SdkState {
    @Volatile
    var isInitialized: Boolean = false
}
