/*
 * Publishes the outcome of a prepayment on the view model's userUpdatedEvent as a
 * PaymentStatusInfo carrying the given id and type. The prepayment is read from the shared
 * reference when run is called, not when the object is built.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.domain.features.users.models.PaymentStatus
import app.cyvovel.android.domain.features.users.models.Prepayment
import app.cyvovel.android.presentation.features.main.features.MainViewContract
import kotlin.jvm.internal.Ref

internal class ValidatePrepaymentUpdate (
    private val viewModel: MainViewModel,
    private val paymentId: String,
    private val paymentType: String,
    private val prepaymentRef: Ref.ObjectRef<Prepayment?>
) {

    fun run() {
        // Only PAID passes through; a null prepayment, a null status or any other status becomes
        // FAILED.
        val status = when (prepaymentRef.element?.paymentStatus) {
            PaymentStatus.PAID -> PaymentStatus.PAID
            else -> PaymentStatus.FAILED
        }

        viewModel.userUpdatedEvent.value = MainViewContract.PaymentStatusInfo(
            id = paymentId,
            paymentType = paymentType,
            status = status
        )
    }

}
