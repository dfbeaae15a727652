/*
 * Wires GetPaymentValidation for Koin with the PaymentRepository taken from the scope given to
 * invoke; call-site parameters are ignored, and a new use case is built per call.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.payment.PaymentRepository
import app.cyvovel.android.domain.features.users.usecases.GetPaymentValidation
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetPaymentValidationFactory : Function2<Scope, ParametersHolder, GetPaymentValidation> {
   override fun invoke(scope: Scope, parameters: ParametersHolder) : GetPaymentValidation =
    GetPaymentValidation(
        paymentRepository = scope.get<PaymentRepository>(),
    )
 }
