/*
 * Forwards a loading flag to the view model's loading method; invoke just delegates to setLoading.
 */
package app.cyvovel.android.presentation.features.main.features.menu

internal class MenuLoadingSetter(
    private val viewModel: MenuScreenViewModel
) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) = setLoading(isLoading)

    fun setLoading(isLoading: Boolean) = viewModel.loading(isLoading)
}
