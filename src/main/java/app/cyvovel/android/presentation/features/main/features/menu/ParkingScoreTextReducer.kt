/*
 * Reducer that formats an Int with formatPrice and stores the resulting text as parkingScoreLabel
 * in a copy of the menu state.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import app.cyvovel.android.presentation.common.ext.formatPrice

internal class ParkingScoreTextReducer(
    private val value: Int,
) : (MenuContract.State) -> MenuContract.State {
    override fun invoke(state: MenuContract.State): MenuContract.State {
        // The label is derived text, not the raw number.
        return state.copy(parkingScoreLabel = value.formatPrice())
    }
}
