/*
 * Holds the optional "method" navigation argument and rebuilds it from a Bundle. Both a missing
 * key and a stored null string give null.
 */
package app.cyvovel.android.presentation.features.signup.features.payment

import android.os.Bundle
import androidx.navigation.NavArgs

data class SignupInvoicingAddressFragmentArgs(
  val method: String? = null
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SignupInvoicingAddressFragmentArgs {
      // The bundle's class loader is set to this class's loader before any value is read.
      bundle.classLoader =
          SignupInvoicingAddressFragmentArgs::class.java.classLoader
      val method : String?
      if (bundle.containsKey("method")) {
        method = bundle.getString("method")
      } else {
        method = null
      }
      return SignupInvoicingAddressFragmentArgs(method)
    }
  }
}
