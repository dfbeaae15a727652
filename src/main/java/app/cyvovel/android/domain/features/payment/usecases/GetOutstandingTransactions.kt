/*
 * Builds the list of outstanding transactions, but only for a user whose blocked flag is set. For
 * any other user it returns an empty list.
 */
package app.cyvovel.android.domain.features.payment.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.payment.PaymentRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.Transaction

class GetOutstandingTransactions(
    private val paymentRepository: PaymentRepository,
    private val userRepository: UserRepository
) : UseCase<List<Transaction>, UseCase.None>() {

    override suspend fun execute(params: None): List<Transaction> {
        val transactions = ArrayList<Transaction>()
        // The user is fetched with getUser(true) before any payment data is requested.
        val user = userRepository.getUser(true)
        if (user.blocked) {
            // Single payments are added before invoices, so they come first in the list.
            transactions.addAll(paymentRepository.getSinglePayments())
            transactions.addAll(paymentRepository.getInvoices(true, true))
        }
        return transactions
    }
}
