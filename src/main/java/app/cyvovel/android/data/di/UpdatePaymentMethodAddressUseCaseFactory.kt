/*
 * Builds an UpdatePaymentMethodAddressUseCase from a CheckPaymentRepositoryImpl resolved from the
 * Koin scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.data.features.payment.CheckPaymentRepositoryImpl
import app.cyvovel.android.domain.features.payment.usecases.UpdatePaymentMethodAddressUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UpdatePaymentMethodAddressUseCaseFactory : Function2<Scope, ParametersHolder, UpdatePaymentMethodAddressUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UpdatePaymentMethodAddressUseCase {
       // The lookup is by the type CheckPaymentRepositoryImpl, so the container needs a definition
       // that answers for exactly that type.
       return UpdatePaymentMethodAddressUseCase(
            scope.get<CheckPaymentRepositoryImpl>()
        )
    }
}
