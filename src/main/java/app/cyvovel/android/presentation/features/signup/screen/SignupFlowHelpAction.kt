/*
 * No-argument callback that always passes Source.SIGNUP_FLOW to the supplied source handler.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.presentation.features.support.Source

internal class SignupFlowHelpAction(
    private val onSourceSelected: (Source) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onSourceSelected(Source.SIGNUP_FLOW)
    }
}
