/*
 * Wraps the map's notification state in a no-argument callback; each call passes that state and
 * null to setNotification, with no other effect.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.runtime.MutableState

/** Clears the shown notification. */
internal class MapUiLambda3_32_1_1(
    internal val notificationDelegate: MutableState<MapNotification?>
) : Function0<Unit> {

    override fun invoke() {
        setNotification(notificationDelegate, null)
    }
}
