/*
 * Reports the loading flag of the verification code resend to setLoading, so the screen's shared
 * loading state reflects the request.
 */
package app.cyvovel.android.presentation.features.signup.screen

class VerificationResendLoadingCallback(private val viewModel: SignupScreenViewModel)
    : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        onLoading(isLoading)
    }

    private fun onLoading(isLoading: Boolean) {
        viewModel.setLoading(isLoading)
    }
}
