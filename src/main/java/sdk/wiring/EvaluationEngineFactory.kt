/*
 * Builds an EvaluationEngine for a project by pairing the caller's EvaluationLogic with a
 * ConfigLoader bound to the shared StorageManager and that projectId.
 */
package sdk.wiring

import evaluation.EvaluationLogic
import result.EvaluationEngine
import validation.ConfigLoader

internal class EvaluationEngineFactory(
    private val container: SdkContainer
) : (EvaluationLogic, String) -> EvaluationEngine {
    override fun invoke(
        evaluationLogic: EvaluationLogic,
        projectId: String
    ): EvaluationEngine {
        // A new ConfigLoader is made on every call, so engines for different projects never share
        // one.
        val configLoader = ConfigLoader(
            storageManager = container.storageManager,
            projectId = projectId
        )
        return EvaluationEngine(configLoader, evaluationLogic)
    }
}
