/*
 * Looks up the payment status of a transaction through the payment repository, but only for
 * single-payment and chargeback transactions; every other type returns null without calling the
 * repository.
 */
package app.cyvovel.android.domain.features.users.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.payment.PaymentRepository
import app.cyvovel.android.domain.features.users.models.PaymentStatus
import app.cyvovel.android.domain.features.users.models.Transaction
import app.cyvovel.android.domain.features.users.models.TransactionType

class GetPaymentValidation(
    private val paymentRepository : PaymentRepository
) : UseCase<PaymentStatus, GetPaymentValidation.Params>() {

    override suspend fun execute(params: Params): PaymentStatus? {
        return when(params.transaction.transactionType) {
            TransactionType.SINGLE_PAYMENT -> {
                // A missing transaction id is passed on as an empty string instead of skipping the
                // lookup.
                paymentRepository.getSinglePayment(params.transaction.id ?: "")
            }
            // Chargebacks go through the same single-payment lookup as plain payments.
            TransactionType.CHARGEBACK -> {
                paymentRepository.getSinglePayment(params.transaction.id ?: "")
            }
            else -> {
               null
            }
        }
    }

    class Params(val transaction : Transaction)
}
