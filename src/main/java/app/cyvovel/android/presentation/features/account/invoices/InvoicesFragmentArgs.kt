/*
 * Carries two optional navigation arguments, an invoice id and an invoice action. fromBundle
 * rebuilds them from a Bundle, and any key missing from the bundle becomes null.
 */
package app.cyvovel.android.presentation.features.account.invoices

import android.os.Bundle
import androidx.navigation.NavArgs

data class InvoicesFragmentArgs(
  val invoiceId: String? = null,
  val invoiceAction: String? = null,

  ): NavArgs {
  @Suppress("UNCHECKED_CAST")
  @SuppressWarnings("unchecked")
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): InvoicesFragmentArgs {
      bundle.classLoader = InvoicesFragmentArgs::class.java.classLoader
      val __invoiceId : String?
      if (bundle.containsKey("invoice_id")) {
        __invoiceId = bundle.getString("invoice_id")
      } else {
        __invoiceId = null
      }
      val __invoiceAction : String?
      if (bundle.containsKey("invoice_action")) {
        __invoiceAction = bundle.getString("invoice_action")
      } else {
        __invoiceAction = null
      }
      return InvoicesFragmentArgs(__invoiceId, __invoiceAction)
    }
  }


}
