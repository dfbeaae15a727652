/*
 * Supplies ShuttelViewModel's token error from its current state.
 */
package app.cyvovel.android.presentation.features.signup.screen.payment.shuttel

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringById

class ShuttelStateProviderImpl : ShuttelStateProvider {

    override fun ShuttelViewModel.getTokenError(): String? {
        val state = currentState
        // Only an empty token gets the localized message; a blank token such as " " returns null.
        return if (state.token.isEmpty()) {
            localizedStringById(R.string.signup_shuttel_input_empty_error)
        } else {
            null
        }
    }
}
