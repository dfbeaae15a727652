/*
 * Builds a GetInvoice use case around the PaymentRepository resolved from the Koin scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.payment.PaymentRepository
import app.cyvovel.android.domain.features.users.usecases.GetInvoice
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetInvoiceFactory : Function2<Scope, ParametersHolder, GetInvoice> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetInvoice {
       // Each call of invoke returns a new GetInvoice.
       return GetInvoice(
            scope.get<PaymentRepository>()
        )
    }
}
