/*
 * Builds the navigation request from the payment-method screen to the SEPA consent screen; the
 * private action class pairs a fixed action id with a bundle holding the method.
 */
package app.cyvovel.android.presentation.features.signup.features.payment

import android.os.Bundle
import androidx.navigation.NavDirections
import app.cyvovel.android.R

class SignupPaymentMethodFragmentDirections private constructor() {
  private data class ActionSignupPaymentMethodFragmentToSignupSepaConsentFragment(
    public val method: String? = null
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_signupPaymentMethodFragment_to_signupSepaConsentFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      // Stored even when null, so the "method" key is always present in the bundle.
      result.putString("method", this.method)
      return result
    }
  }

  public companion object {
    public fun actionSignupPaymentMethodFragmentToSignupSepaConsentFragment(method: String? =
        null): NavDirections = ActionSignupPaymentMethodFragmentToSignupSepaConsentFragment(method)
  }
}
