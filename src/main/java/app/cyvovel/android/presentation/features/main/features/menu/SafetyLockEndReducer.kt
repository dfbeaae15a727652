/*
 * Refreshes lockActiveUntil from the SAFETY_LOCK_END_MILLIS preference, using 0 when that key
 * holds nothing.
 */
package app.cyvovel.android.presentation.features.main.features.menu

internal class SafetyLockEndReducer(
    private val viewModel: MenuScreenViewModel
) : (MenuContract.State) -> MenuContract.State {
    override fun invoke(state: MenuContract.State): MenuContract.State = state.copy(lockActiveUntil = viewModel.prefs.getLong("SAFETY_LOCK_END_MILLIS", 0))
}
