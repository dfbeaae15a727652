/*
 * Turns the view model's clearPromotional into a no-argument callback that calls it once per
 * invoke.
 */
package app.cyvovel.android.presentation.features.signup.screen

private class PromotionalConsumedRefA(
    private val viewModel: SignupScreenViewModel,
) : () -> Unit {
    override fun invoke() {
        callPromotionalConsumed()
    }

    private fun callPromotionalConsumed() {
        viewModel.clearPromotional()
    }
}
