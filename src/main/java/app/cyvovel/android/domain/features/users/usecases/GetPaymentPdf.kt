/*
 * Only single-payment transactions reach the repository: their id (empty if null) goes to
 * cancelSinglePayment and its string is returned, while every other type returns null without any
 * call.
 */
package app.cyvovel.android.domain.features.users.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.payment.PaymentRepository
import app.cyvovel.android.domain.features.users.models.Transaction
import app.cyvovel.android.domain.features.users.models.TransactionType

class GetPaymentPdf(
    private val paymentRepository: PaymentRepository
) : UseCase<String?, GetPaymentPdf.Params>() {

    override suspend fun execute(params: Params): String? {
        return when (params.transaction.transactionType) {
            TransactionType.SINGLE_PAYMENT -> {
                paymentRepository.cancelSinglePayment(params.transaction.id.orEmpty())
            }
            else -> null
        }
    }

    class Params(val transaction: Transaction)
}
