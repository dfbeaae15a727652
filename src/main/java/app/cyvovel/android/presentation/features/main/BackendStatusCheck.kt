/*
 * Asks the support repository for its status and, only when it returns true, sets pendingEvent on
 * the main dispatcher of the given scope.
 */
package app.cyvovel.android.presentation.features.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class BackendStatusCheck(private val model: MainViewModel) {

    suspend operator fun invoke(scope: CoroutineScope) {
        if (model.supportRepository.getSupportInfo())
            scope.launch(Dispatchers.Main) {
                model.pendingEvent.value = true
            }
    }
}
