/*
 * A no-argument callback: each invoke calls clearPromotional on the given view model once.
 */
package app.cyvovel.android.presentation.features.signup.screen

private class PromotionalConsumedRefB(
    private val viewModel: SignupScreenViewModel,
) : () -> Unit {
    override fun invoke() {
        callPromotionalConsumed()
    }

    private fun callPromotionalConsumed() {
        viewModel.clearPromotional()
    }
}
