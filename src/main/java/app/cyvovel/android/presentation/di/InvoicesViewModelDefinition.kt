/*
 * Builds InvoicesViewModel for Koin from the GetInvoices, GetInvoicePdf, GetInvoice and
 * GetInvoicePaymentLink use cases and an InvoicesStateProvider. Each is resolved by class with no
 * qualifier and passed in constructor order.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.users.usecases.GetInvoice
import app.cyvovel.android.domain.features.users.usecases.GetInvoicePaymentLink
import app.cyvovel.android.domain.features.users.usecases.GetInvoicePdf
import app.cyvovel.android.domain.features.users.usecases.GetInvoices
import app.cyvovel.android.presentation.features.account.invoices.InvoicesStateProvider
import app.cyvovel.android.presentation.features.account.invoices.InvoicesViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object InvoicesViewModelDefinition : (Scope, ParametersHolder) -> InvoicesViewModel {
	override fun invoke(scope: Scope, parameters: ParametersHolder): InvoicesViewModel {
		// The state provider is requested by its interface type, so the view model gets whatever
		// unqualified InvoicesStateProvider binding the scope holds, for example one supplied by
		// InvoicesStateProviderDefinition.
		return InvoicesViewModel(scope.get(GetInvoices::class, null, null), scope.get(GetInvoicePdf::class, null, null), scope.get(GetInvoice::class, null, null), scope.get(GetInvoicePaymentLink::class, null, null), scope.get(InvoicesStateProvider::class, null, null))
	}
}
