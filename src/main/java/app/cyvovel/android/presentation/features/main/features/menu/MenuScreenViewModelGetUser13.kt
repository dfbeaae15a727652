package app.cyvovel.android.presentation.features.main.features.menu

/**
 * Loading flag callback for the user request; invoke and setLoading behave identically.
 */
internal class MenuScreenViewModelGetUser13(
    private val viewModel: MenuScreenViewModel
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = setLoading(p1)

    fun setLoading(isLoading: Boolean) = viewModel.loading(isLoading)
}
