/*
 * Assembles a BlockedHandlerViewModel for Koin from ten scope lookups passed in constructor order.
 * They cover analytics tracking, outstanding-transaction, invoice and payment use cases, a
 * network-blocked MutableLiveData, the blocked-state provider and the user repository. All lookups
 * except the LiveData use no qualifier, and the parameters holder is unused.
 */
package app.cyvovel.android.presentation.di

import androidx.lifecycle.MutableLiveData

import app.cyvovel.android.domain.features.payment.usecases.GetOutstandingTransactions
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.usecases.GetInvoicePaymentLink
import app.cyvovel.android.domain.features.users.usecases.GetInvoicePdf
import app.cyvovel.android.domain.features.users.usecases.GetPaymentLink
import app.cyvovel.android.domain.features.users.usecases.GetPaymentPdf
import app.cyvovel.android.domain.features.users.usecases.GetPaymentValidation
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.features.main.features.blocked.BlockedHandlerStateProvider
import app.cyvovel.android.presentation.features.main.features.blocked.BlockedHandlerViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object BlockedHandlerViewModelDefinition : (Scope, ParametersHolder) -> BlockedHandlerViewModel {
	override fun invoke(scope: Scope, parameters: ParametersHolder): BlockedHandlerViewModel {
		// The MutableLiveData is requested by its raw class, so only the
		// APPLICATION_LIVEDATA_NETWORK_BLOCKED name picks which registered LiveData is shared with
		// this view model. Without the name Koin would look for an unqualified MutableLiveData and
		// throw if none exists. The state provider is resolved through its interface type.
		return BlockedHandlerViewModel(scope.get(Tracking::class, null, null), scope.get(GetOutstandingTransactions::class, null, null), scope.get(GetInvoicePdf::class, null, null), scope.get(GetPaymentPdf::class, null, null), scope.get(GetPaymentLink::class, null, null), scope.get(GetInvoicePaymentLink::class, null, null), scope.get(GetPaymentValidation::class, null, null), scope.get(MutableLiveData::class, named("APPLICATION_LIVEDATA_NETWORK_BLOCKED"), null), scope.get(BlockedHandlerStateProvider::class, null, null), scope.get(UserRepository::class, null, null))
	}
}
