/*
 * Builds a GetInvoices use case from a PaymentRepository, a CheckDatabase and an
 * InvoiceToDbMapper, all resolved from the Koin scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.data.common.CheckDatabase
import app.cyvovel.android.data.features.invoices.InvoiceToDbMapper
import app.cyvovel.android.domain.features.payment.PaymentRepository
import app.cyvovel.android.domain.features.users.usecases.GetInvoices
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetInvoicesFactory : Function2<Scope, ParametersHolder, GetInvoices> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetInvoices {
       // The mapper also comes from the container, and InvoiceToDbMapperFactory in this package is
       // one way to supply it.
       return GetInvoices(
            scope.get<PaymentRepository>(),
            scope.get<CheckDatabase>(),
            scope.get<InvoiceToDbMapper>()
        )
    }
}
