/*
 * Holds the consent screen's one optional navigation argument, method, and rebuilds it from a
 * Bundle.
 */
package app.cyvovel.android.presentation.features.signup.features.payment.sepa

import android.os.Bundle
import androidx.navigation.NavArgs

data class SignupSepaConsentFragmentArgs(
  val method: String? = null,
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SignupSepaConsentFragmentArgs {
      bundle.setClassLoader(SignupSepaConsentFragmentArgs::class.java.classLoader)
      val __method : String?
      if (bundle.containsKey("method")) {
        __method = bundle.getString("method")
      } else {
        __method = null
      }
      return SignupSepaConsentFragmentArgs(__method)
    }
  }
}
