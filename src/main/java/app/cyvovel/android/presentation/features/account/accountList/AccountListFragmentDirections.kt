/*
 * Builds the navigation actions that lead from the account list screen to its invoices, language
 * and payment-method screens. The private constructor leaves the companion factories as the only
 * entry points, and each factory returns a NavDirections that pairs a resource action id with an
 * arguments Bundle.
 */
package app.cyvovel.android.presentation.features.account.accountList

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.cyvovel.android.R

class AccountListFragmentDirections private constructor() {
    /**
     * Holds both invoice arguments, and the data class gives it equality by value.
     */
    private data class ActionSettingsListFragmentToInvoicesFragment(
        val invoiceId: String?,
        val invoiceAction: String?
    ) : NavDirections {
        override val actionId: Int = R.id.action_settingsListFragment_to_invoicesFragment

        /**
         * Builds a fresh Bundle on every read, and a null value is still stored under its key.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("invoice_id", this@ActionSettingsListFragmentToInvoicesFragment.invoiceId)
                putString("invoice_action", this@ActionSettingsListFragmentToInvoicesFragment.invoiceAction)
            }
    }

    private data class ActionSettingsListFragmentToSettingsPaymentMethodListFragment(
        val source: String?
    ) : NavDirections {
        override val actionId: Int = R.id.action_settingsListFragment_to_settingsPaymentMethodListFragment

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("source", this@ActionSettingsListFragmentToSettingsPaymentMethodListFragment.source)
            }
    }

    companion object {
        /**
         * Both arguments default to null, so actionToInvoicesFragment("42") yields invoice_id "42"
         * with invoice_action null.
         */
        fun actionToInvoicesFragment(invoiceId: String? = null, invoiceAction: String? = null): NavDirections = ActionSettingsListFragmentToInvoicesFragment(invoiceId, invoiceAction)

        /**
         * This action carries no arguments, so ActionOnlyNavDirections supplies an empty Bundle.
         */
        fun actionToLanguageFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_settingsListFragment_to_settingsLanguageFragment)

        /**
         * The source value is passed through unchanged under the "source" key.
         */
        fun actionToPaymentMethodList(source: String? = null): NavDirections = ActionSettingsListFragmentToSettingsPaymentMethodListFragment(source)
    }
}
