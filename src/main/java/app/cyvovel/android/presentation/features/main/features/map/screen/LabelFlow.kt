/*
 * Turns a flow of map UI states into a flow of their labels, emitting one label per collected
 * state, repeated labels included.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LabelFlow(
    private val source: Flow<app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract.MapUiState>,
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect { state ->
            collector.emit(state.label)
        }
    }
}
