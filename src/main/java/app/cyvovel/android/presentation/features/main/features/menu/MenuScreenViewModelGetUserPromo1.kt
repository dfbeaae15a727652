/*
 * Passes a loading flag straight to the view model's loading method; invoke delegates to
 * setLoading.
 */
package app.cyvovel.android.presentation.features.main.features.menu

internal class MenuScreenViewModelGetUserPromo1(
    private val viewModel: MenuScreenViewModel
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = setLoading(p1)

    fun setLoading(isLoading: Boolean) = viewModel.loading(isLoading)
}
