/*
 * Creates GetPaymentPdf for Koin, injecting the PaymentRepository resolved from the scope passed
 * to invoke; parameters supplied at the call site are ignored, and each call returns a new object.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.payment.PaymentRepository
import app.cyvovel.android.domain.features.users.usecases.GetPaymentPdf
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetPaymentPdfFactory : Function2<Scope, ParametersHolder, GetPaymentPdf> {
   override fun invoke(scope: Scope, parameters: ParametersHolder) : GetPaymentPdf =
    GetPaymentPdf(
        paymentRepository = scope.get<PaymentRepository>(),
    )
 }
