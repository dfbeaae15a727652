/*
 * Reducer returning a copy of the menu state with isPlannedReservationsBannerShown set to the
 * stored shown flag.
 */
package app.cyvovel.android.presentation.features.main.features.menu

internal class PlannedReservationsBannerReducer(
    private val shown: Boolean,
) : (MenuContract.State) -> MenuContract.State {
    override fun invoke(state: MenuContract.State): MenuContract.State {
        return state.copy(isPlannedReservationsBannerShown = shown)
    }
}
