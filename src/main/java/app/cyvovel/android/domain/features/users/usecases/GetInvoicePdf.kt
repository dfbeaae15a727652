/*
 * Fetches an invoice's PDF as a string from the payment repository, keyed only by the invoice id
 * in Params; a null from the repository is passed through to the caller.
 */
package app.cyvovel.android.domain.features.users.usecases

import androidx.compose.runtime.internal.StabilityInferred

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.payment.PaymentRepository

@StabilityInferred(parameters = 0)
class GetInvoicePdf(
    private val paymentRepository: PaymentRepository
) : UseCase<String, GetInvoicePdf.Params>() {
    override suspend fun execute(params: Params): String? {
        return paymentRepository.getInvoicePdf(params.invoiceId)
    }

    @StabilityInferred(parameters = 0)
    class Params(val invoiceId: String)
}
