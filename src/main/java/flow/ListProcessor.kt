/*
 * Hands a batch of events straight to the given reporter's report, unchanged.
 */
package flow

object ListProcessor {
    @JvmStatic
    suspend fun process(owner: AppInsightsReporter, list: List<Any>) {
        owner.report(list)
    }
}
