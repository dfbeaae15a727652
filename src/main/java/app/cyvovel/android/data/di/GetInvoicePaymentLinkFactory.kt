/*
 * Builds a GetInvoicePaymentLink use case around the PaymentRepository resolved from the Koin
 * scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.payment.PaymentRepository
import app.cyvovel.android.domain.features.users.usecases.GetInvoicePaymentLink
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetInvoicePaymentLinkFactory : Function2<Scope, ParametersHolder, GetInvoicePaymentLink> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetInvoicePaymentLink {
       // Koin throws rather than returning null when the repository has no definition in this
       // scope.
       return GetInvoicePaymentLink(
            scope.get<PaymentRepository>()
        )
    }
}
