/*
 * Builds a GetInvoicePdf use case around the PaymentRepository resolved from the Koin scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.payment.PaymentRepository
import app.cyvovel.android.domain.features.users.usecases.GetInvoicePdf
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin uses it as a definition function that takes the resolving scope and any call parameters.
 */
object GetInvoicePdfFactory : Function2<Scope, ParametersHolder, GetInvoicePdf> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetInvoicePdf {
       return GetInvoicePdf(
            scope.get<PaymentRepository>()
        )
    }
}
