/*
 * Forwards the loading flag of the user data request to setLoading, keeping the signup screen's
 * shared loading state in step with the request.
 */
package app.cyvovel.android.presentation.features.signup.screen

class UserDataLoadingCallback(
    private val viewModel: SignupScreenViewModel
) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        onLoading(isLoading)
    }

    private fun onLoading(isLoading: Boolean) {
        viewModel.setLoading(isLoading)
    }
}
