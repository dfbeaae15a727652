/*
 * Catch handler for Boolean flows with an empty body, so a caught error ends the flow without any
 * fallback emission.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanFlowCatchHandler : suspend (FlowCollector<Boolean>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Boolean>, error: Throwable) {
    }
}
