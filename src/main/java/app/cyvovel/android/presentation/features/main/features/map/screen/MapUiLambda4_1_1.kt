/*
 * Binds a notification's action to the notification state, so that one callback both dismisses the
 * notification and performs the action.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.runtime.MutableState

/** Clears the shown notification, then runs its action. */
internal class MapUiLambda4_1_1(
    internal val action: () -> Unit,
    internal val notificationDelegate: MutableState<MapNotification?>
) : Function0<Unit> {

    override fun invoke() {
        // The clear runs before the action, so any notification that the action itself sets is not
        // wiped out afterwards.
        setNotification(notificationDelegate, null)
        action.invoke()
    }
}
