/*
 * No-argument callback: each invoke calls provideSkip on the view model.
 */
package app.cyvovel.android.presentation.features.signup.screen

private class SkipRefA(
    private val viewModel: SignupScreenViewModel,
) : () -> Unit {
    override fun invoke() {
        callSkip()
    }

    private fun callSkip() {
        viewModel.provideSkip()
    }
}
