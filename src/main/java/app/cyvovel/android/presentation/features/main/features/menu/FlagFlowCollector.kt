/*
 * Collects Boolean values and passes each to the view model as an IsProUserReducer. The menu
 * state's isProUser flag then always mirrors the most recent emission.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import kotlinx.coroutines.flow.FlowCollector

internal class FlagFlowCollector(
    private val model: MenuScreenViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onFlagEmitted(value)
    }

    suspend fun onFlagEmitted(value: Boolean) {
        model.reduceState(IsProUserReducer(value))
    }
}
