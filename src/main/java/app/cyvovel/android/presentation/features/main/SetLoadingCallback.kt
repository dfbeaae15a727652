/*
 * Exposes the view model's isLoading as a (Boolean) -> Unit function value.
 */
package app.cyvovel.android.presentation.features.main

class SetLoadingCallback(
    private val viewModel: MainViewModel,
) : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) = viewModel.isLoading(flag)
}
