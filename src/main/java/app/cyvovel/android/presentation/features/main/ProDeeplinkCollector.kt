/*
 * Forwards each collected pro-status value to navigationEvent, writing it on the main dispatcher.
 */
package app.cyvovel.android.presentation.features.main

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

internal class ProDeeplinkCollector(private val model: MainViewModel) : FlowCollector<Boolean> {

    private suspend fun onProStatus(hasPro: Boolean) {
        // Launched in viewModelScope, so the write follows the view model's lifetime rather than
        // the collecting coroutine's.
        model.viewModelScope.launch(Dispatchers.Main) {
            model.navigationEvent.value = hasPro
        }
    }

    override suspend fun emit(value: Boolean) = onProStatus(value)
}
