/*
 * Exposes PaymentRepository by resolving whatever definition the scope holds for
 * CheckPaymentRepositoryImpl, which is the type CheckPaymentRepositoryFactory returns.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.data.features.payment.CheckPaymentRepositoryImpl
import app.cyvovel.android.domain.features.payment.PaymentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PaymentRepositoryFactory : Function2<Scope, ParametersHolder, PaymentRepository> {
    /**
     * No new object is constructed here, and the result is whatever the scope returns for that
     * concrete type.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PaymentRepository =
        scope.get<CheckPaymentRepositoryImpl>()
}
