/*
 * Asks the payment repository to pay an invoice and returns the string it gives back, which may be
 * null.
 */
package app.cyvovel.android.domain.features.users.usecases

import androidx.compose.runtime.internal.StabilityInferred

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.payment.PaymentRepository

@StabilityInferred(parameters = 0)
class GetInvoicePaymentLink(
    private val paymentRepository: PaymentRepository
) : UseCase<String, GetInvoicePaymentLink.Params>() {
    override suspend fun execute(params: Params): String? {
        return paymentRepository.payInvoice(
            params.invoiceId,
            "check://invoices/${params.invoiceId}/verify"
        )
    }

    @StabilityInferred(parameters = 0)
    class Params(val invoiceId: String)
}
