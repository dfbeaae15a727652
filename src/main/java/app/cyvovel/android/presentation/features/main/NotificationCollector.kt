/*
 * Collects notification data and turns each item into a ShowNotification effect on
 * authorizationEvent, dropping any item that arrives while the last lifecycle event is not
 * ON_RESUME.
 */
package app.cyvovel.android.presentation.features.main

import androidx.lifecycle.Lifecycle
import app.cyvovel.android.presentation.features.main.features.MainViewContract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

internal class NotificationCollector(
    private val model: MainViewModel,
    private val scope: CoroutineScope,
) : FlowCollector<MainViewModel.NotificationData> {

    private suspend fun onNotification(data: MainViewModel.NotificationData) {
        // Notifications are only shown while the screen is resumed.
        if (model.lifecycleEventState.value != Lifecycle.Event.ON_RESUME) return
        // The write happens in a launched main-dispatcher coroutine, so emit returns before the
        // value is set.
        scope.launch(Dispatchers.Main) {
            model.authorizationEvent.value = MainViewContract.Effect.ShowNotification(data)
        }
    }

    override suspend fun emit(value: MainViewModel.NotificationData) = onNotification(value)
}
