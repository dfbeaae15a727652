package app.cyvovel.android.domain.features.payment.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.payment.PaymentRepository

/**
 * Deletes the payment profile; true once the backend removed it.
 */
class DeletePaymentMethod(
    private val paymentRepository: PaymentRepository
) : UseCase<Boolean, DeletePaymentMethod.Params>() {

    override suspend fun execute(params: Params): Boolean =
        paymentRepository.deletePaymentProfile(params.id)

    data class Params(val id: String)
}
