/*
 * Publishes user-only support info, with no plate or trip, from a main-dispatcher coroutine. It
 * returns without waiting for that coroutine.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.domain.features.users.models.User

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun handleSupportInfoError(
    scope: CoroutineScope,
    model: MainViewModel,
    user: User,
) {
    scope.launch(Dispatchers.Main) {
        publishUserSupportInfo(model, user)
    }
}
