/*
 * Mirrors the loading state of the payment profile setup into the view model through setLoading,
 * which the other loading callbacks also use.
 */
package app.cyvovel.android.presentation.features.signup.screen

class PaymentProfileSetupLoadingCallback(private val viewModel: SignupScreenViewModel) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        onLoading(isLoading)
    }

    private fun onLoading(isLoading: Boolean) {
        viewModel.setLoading(isLoading)
    }
}
