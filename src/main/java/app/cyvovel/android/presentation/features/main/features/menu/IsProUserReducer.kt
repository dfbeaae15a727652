/*
 * Reducer returning a copy of the menu state with isProUser set to the stored value.
 */
package app.cyvovel.android.presentation.features.main.features.menu

internal class IsProUserReducer(
    private val value: Boolean,
) : (MenuContract.State) -> MenuContract.State {
    override fun invoke(state: MenuContract.State): MenuContract.State {
        return state.copy(isProUser = value)
    }
}
