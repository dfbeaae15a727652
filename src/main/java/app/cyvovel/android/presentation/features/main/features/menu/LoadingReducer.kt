/*
 * Reducer returning a copy of the menu state with loading set to the stored flag.
 */
package app.cyvovel.android.presentation.features.main.features.menu

internal class LoadingReducer(
    private val loading: Boolean,
) : (MenuContract.State) -> MenuContract.State {
    override fun invoke(state: MenuContract.State): MenuContract.State {
        return state.copy(loading = loading)
    }
}
