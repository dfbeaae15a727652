package app.cyvovel.android.domain.features.payment.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.payment.PaymentRepository

/**
 * Deletes the payment profile with the given id.
 */
class DeletePaymentMethod(
    private val paymentRepository: PaymentRepository
) : UseCase<Any, DeletePaymentMethod.Params>() {
    override suspend fun execute(params: Params): Any? {
        return paymentRepository.deletePaymentProfile(params.id)
    }

    data class Params(val id: String)
}
