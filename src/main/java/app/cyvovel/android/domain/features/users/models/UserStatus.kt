/*
 * Tracks a user's payment status, outstanding transactions and blocked flag, which defaults to
 * false.
 */
package app.cyvovel.android.domain.features.users.models

data class UserStatus(
    var paymentStatus: StatusUpdate<UserPaymentStatus>? = null,
    var outstandingTransactions: StatusUpdate<List<Transaction>>? = null,
    var blocked: Boolean = false
) {
    fun updatePaymentStatus(status: StatusUpdate<UserPaymentStatus>?) {
        paymentStatus = status
    }

    /**
     * Replaces outstandingTransactions; passing null clears the stored value.
     */
    fun updateReminderTransactions(transactions: StatusUpdate<List<Transaction>>?) {
        outstandingTransactions = transactions
    }
}
