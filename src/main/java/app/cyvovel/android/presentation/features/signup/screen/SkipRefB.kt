/*
 * Adapts the view model's provideSkip into a no-argument callback, called once per invoke.
 */
package app.cyvovel.android.presentation.features.signup.screen

private class SkipRefB(
    private val viewModel: SignupScreenViewModel,
) : () -> Unit {
    override fun invoke() {
        callSkip()
    }

    private fun callSkip() {
        viewModel.provideSkip()
    }
}
