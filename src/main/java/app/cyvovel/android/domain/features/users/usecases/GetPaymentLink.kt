/*
 * Chooses the payment repository call by transaction type: single payments and chargebacks each
 * send the transaction id (empty if null) and a verify URI that embeds that id and the type, while
 * any other type returns null with no repository call.
 */
package app.cyvovel.android.domain.features.users.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.payment.PaymentRepository
import app.cyvovel.android.domain.features.users.models.Transaction
import app.cyvovel.android.domain.features.users.models.TransactionType

class GetPaymentLink(
    private val paymentRepository: PaymentRepository
) : UseCase<String?, GetPaymentLink.Params>() {

    override suspend fun execute(params: Params): String? {
        return when (params.transaction.transactionType) {
            TransactionType.SINGLE_PAYMENT -> paymentRepository.paySinglePayment(
                params.transaction.id.orEmpty(),
                "check://payment-transactions/${params.transaction.id}/verify?transactionType=single_payment"
            )
            // Chargebacks use payInvoice, and the transactionType query value in the URI is
            // chargeback instead of single_payment.
            TransactionType.CHARGEBACK -> paymentRepository.payInvoice(
                params.transaction.id.orEmpty(),
                "check://payment-transactions/${params.transaction.id}/verify?transactionType=chargeback"
            )
            else -> null
        }
    }

    class Params(val transaction: Transaction)
}
