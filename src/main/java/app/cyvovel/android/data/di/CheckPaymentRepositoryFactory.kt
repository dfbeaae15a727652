/*
 * Builds CheckPaymentRepositoryImpl from a NetworkHandler and a PaymentApi taken from the scope,
 * and PaymentRepositoryFactory hands out this same concrete type as PaymentRepository.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.data.common.NetworkHandler
import app.cyvovel.android.data.features.payment.CheckPaymentRepositoryImpl
import app.cyvovel.android.data.features.payment.PaymentApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Returns the concrete class rather than an interface, so other definitions can resolve it by that
 * type.
 */
object CheckPaymentRepositoryFactory :
    Function2<Scope, ParametersHolder, CheckPaymentRepositoryImpl> {
    /**
     * Arguments are positional, with NetworkHandler first and PaymentApi second, following the
     * constructor's order.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): CheckPaymentRepositoryImpl =
        CheckPaymentRepositoryImpl(
            scope.get<NetworkHandler>(),
            scope.get<PaymentApi>()
        )
}
