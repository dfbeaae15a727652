/*
 * Declares how a ShuttelViewModel derives the token field's error message.
 */
package app.cyvovel.android.presentation.features.signup.screen.payment.shuttel

interface ShuttelStateProvider {

    fun ShuttelViewModel.getTokenError(): String?
}
