/*
 * Callback that passes a successful registration id to the signup model's registration handling.
 */
package app.cyvovel.android.presentation.features.signup

class RegistrationResultHandler(
    private val model: SignupViewModel,
) : (String) -> Unit {
    override fun invoke(registrationId: String) = model.handleUserRegistration(registrationId)
}
