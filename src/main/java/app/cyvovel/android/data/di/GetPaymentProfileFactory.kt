/*
 * Builds the GetPaymentProfile use case for Koin. It passes the PaymentRepository resolved from
 * the scope as the paymentProviderRepository argument and leaves the ParametersHolder unread.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.payment.PaymentRepository
import app.cyvovel.android.domain.features.payment.usecases.GetPaymentProfile
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetPaymentProfileFactory : Function2<Scope, ParametersHolder, GetPaymentProfile> {
   override fun invoke(scope: Scope, parameters: ParametersHolder) : GetPaymentProfile =
    GetPaymentProfile(
        paymentProviderRepository = scope.get<PaymentRepository>(),
    )
 }
