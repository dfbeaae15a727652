/*
 * Copies each collected Float into the UI state's blockingViewHeight; update retries the copy if
 * another writer changes the state meanwhile.
 */
package app.cyvovel.android.presentation.features.main

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ProgressCollector(private val model: MainViewModel) : FlowCollector<Float> {

    private suspend fun updateProgress(progress: Float) {
        model.mutableUiState.update { it.copy(blockingViewHeight = progress) }
    }

    override suspend fun emit(value: Float) = updateProgress(value)
}
