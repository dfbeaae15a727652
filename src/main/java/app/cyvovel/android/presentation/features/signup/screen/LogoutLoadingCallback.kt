/*
 * Forwards each true or false logout loading update to the view model's setLoading, which holds
 * the screen's shared loading state.
 */
package app.cyvovel.android.presentation.features.signup.screen

class LogoutLoadingCallback(private val viewModel: SignupScreenViewModel)
    : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        onLoading(isLoading)
    }

    private fun onLoading(isLoading: Boolean) {
        viewModel.setLoading(isLoading)
    }
}
