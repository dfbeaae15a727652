/*
 * Supplies Koin with a GetPaymentLink use case built around the PaymentRepository found in the
 * given scope; the ParametersHolder is not consulted, and each call yields a new object.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.payment.PaymentRepository
import app.cyvovel.android.domain.features.users.usecases.GetPaymentLink
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetPaymentLinkFactory : Function2<Scope, ParametersHolder, GetPaymentLink> {
   override fun invoke(scope: Scope, parameters: ParametersHolder) : GetPaymentLink =
    GetPaymentLink(
        paymentRepository = scope.get<PaymentRepository>(),
    )
 }
