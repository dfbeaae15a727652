/*
 * Catch handler for Int flows with an empty body, so errors emit no fallback.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import kotlinx.coroutines.flow.FlowCollector

internal class CountFlowCatchHandler : suspend (FlowCollector<Int>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Int>, error: Throwable) {
    }
}
