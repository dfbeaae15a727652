/*
 * Calls PaymentVerificationDialog with showDialog false, no-op click and ignore handlers, and a
 * Prepayment whose paymentStatus is UNKNOWN, as a fixed sample setup.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.runtime.Composable
import app.cyvovel.android.domain.features.users.models.PaymentStatus
import app.cyvovel.android.domain.features.users.models.Prepayment

@Composable
internal fun PrepaymentDialogLambda0() = Unit.run {
    PaymentVerificationDialog(
        onClick = PrepaymentDialogEmptyLambda,
        showDialog = false,
        ignorePrepayment = IgnorePrepaymentLambda,
        prepayment = Prepayment(paymentStatus = PaymentStatus.UNKNOWN),
    )
}
