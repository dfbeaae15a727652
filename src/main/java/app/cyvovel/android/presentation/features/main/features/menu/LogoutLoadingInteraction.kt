/*
 * Boolean callback that forwards its value to the view model's loading method; invoke and
 * setLoading behave identically.
 */
package app.cyvovel.android.presentation.features.main.features.menu

internal class LogoutLoadingInteraction(
    private val viewModel: MenuScreenViewModel,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        setLoading(value)
    }

    fun setLoading(value: Boolean) {
        viewModel.loading(value)
    }
}
