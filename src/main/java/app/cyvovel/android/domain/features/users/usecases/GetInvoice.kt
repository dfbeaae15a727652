/*
 * Looks up one invoice by id and returns it as a Transaction, passing the id from Params straight
 * to the payment repository with no caching or transformation.
 */
package app.cyvovel.android.domain.features.users.usecases

import androidx.compose.runtime.internal.StabilityInferred

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.payment.PaymentRepository
import app.cyvovel.android.domain.features.users.models.Transaction

@StabilityInferred(parameters = 0)
class GetInvoice(
    private val paymentRepository: PaymentRepository
) : UseCase<Transaction, GetInvoice.Params>() {
    override suspend fun execute(params: Params): Transaction {
        return paymentRepository.getInvoice(params.invoiceId)
    }

    @StabilityInferred(parameters = 0)
    class Params(val invoiceId: String)
}
