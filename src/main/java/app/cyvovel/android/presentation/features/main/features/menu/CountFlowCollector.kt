/*
 * Receives Int values from a flow and hands each one to the view model wrapped in a
 * ParkingScoreTextReducer. The menu's parking score label therefore shows the latest emitted
 * count.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import kotlinx.coroutines.flow.FlowCollector

internal class CountFlowCollector(
    private val model: MenuScreenViewModel,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        onCountEmitted(value)
    }

    /**
     * emit delegates here, so either entry point applies the same reduction.
     */
    suspend fun onCountEmitted(value: Int) {
        model.reduceState(ParkingScoreTextReducer(value))
    }
}
