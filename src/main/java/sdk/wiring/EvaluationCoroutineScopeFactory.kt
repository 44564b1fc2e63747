/*
 * Each call returns a fresh scope on the Default dispatcher, and its SupervisorJob keeps one
 * failed child from cancelling the others.
 */
package sdk.wiring

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal class EvaluationCoroutineScopeFactory(
    private val container: SdkContainer
) : () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        return CoroutineScope(Dispatchers.Default + SupervisorJob())
    }
}
