/*
 * Builds the navigation action from the invoicing address screen to the SEPA consent screen.
 * toSepaConsent wraps the method string in a private NavDirections that exposes a fixed action id
 * and an arguments bundle.
 */
package app.cyvovel.android.presentation.features.signup.features.payment

import android.os.Bundle
import androidx.navigation.NavDirections
import app.cyvovel.android.R

/**
 * The private constructor leaves the companion's toSepaConsent as the only way to get directions.
 */
class SignupInvoicingAddressFragmentDirections private constructor() {
  private data class ActionSignupInvoicingAddressFragmentToSignupSepaConsentFragment(
    val method: String? = null
  ) : NavDirections {
    override val actionId: Int get() =
        R.id.action_signupInvoicingAddressFragment_to_signupSepaConsentFragment

    /**
     * A new Bundle is built on each access, and a null method is still stored under the "method"
     * key as a null string.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("method", this.method)
      return result
    }
  }

  companion object {
    fun toSepaConsent(method: String?): NavDirections =
        ActionSignupInvoicingAddressFragmentToSignupSepaConsentFragment(method)
  }
}
