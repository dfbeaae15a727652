package app.cyvovel.android.presentation.features.main.features.menu

internal class MenuScreenViewModelGetUser16(
    private val viewModel: MenuScreenViewModel
) : (MenuContract.State) -> MenuContract.State {
    /**
     * An absent key yields 0 for safetyLockEndMillis instead of failing.
     */
    override fun invoke(p1: MenuContract.State): MenuContract.State = p1.copy(lockActiveUntil = viewModel.prefs.getLong("SAFETY_LOCK_END_MILLIS", 0))
}
