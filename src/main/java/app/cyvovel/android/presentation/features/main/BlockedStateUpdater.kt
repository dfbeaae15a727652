/*
 * Sets the main view model's loading state from a transaction list. Any invoice, single payment or
 * chargeback sets it true. Otherwise it is true only when the current user is blocked.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.domain.features.users.models.Transaction
import app.cyvovel.android.domain.features.users.models.TransactionType

class BlockedStateUpdater(
    private val model: MainViewModel,
) : (List<Transaction>) -> Unit {
    override fun invoke(transactions: List<Transaction>) {
        val pending = transactions.firstOrNull { it.transactionType == TransactionType.INVOICE }
        val paid = transactions.firstOrNull { it.transactionType in listOf(TransactionType.SINGLE_PAYMENT, TransactionType.CHARGEBACK) }
        // A match on either kind wins before the user check is reached.
        if (pending != null || paid != null) {
            model.loadingState.value = true
            return
        }
        // A null current user makes this comparison false, so loading becomes false.
        if (model.currentUser?.blocked == true) {
            model.loadingState.value = true
        } else {
            model.loadingState.value = false
        }
    }
}
