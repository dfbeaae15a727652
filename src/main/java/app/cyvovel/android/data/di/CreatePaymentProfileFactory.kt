/*
 * Builds a CreatePaymentProfile use case around the PaymentRepository resolved from the Koin
 * scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.payment.PaymentRepository
import app.cyvovel.android.domain.features.payment.usecases.CreatePaymentProfile
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CreatePaymentProfileFactory : Function2<Scope, ParametersHolder, CreatePaymentProfile> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CreatePaymentProfile {
       // Every call makes a new use case, and whether the repository is shared depends on its own
       // Koin definition.
       return CreatePaymentProfile(
            scope.get<PaymentRepository>()
        )
    }
}
