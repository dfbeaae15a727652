/*
 * Builds a new InvoiceToDbMapper, which needs no dependencies from the Koin scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.data.features.invoices.InvoiceToDbMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object InvoiceToDbMapperFactory : Function2<Scope, ParametersHolder, InvoiceToDbMapper> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): InvoiceToDbMapper {
       // GetInvoicesFactory resolves this mapper type as one of its inputs.
       return InvoiceToDbMapper(
        )
    }
}
