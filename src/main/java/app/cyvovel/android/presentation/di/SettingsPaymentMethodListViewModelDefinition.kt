/*
 * Creates SettingsPaymentMethodListViewModel for Koin with three payment use cases: one to get the
 * user's payment profiles, one to delete a method and one to set a method active. Each is resolved
 * from the scope without a qualifier and passed in that constructor order.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.payment.usecases.DeletePaymentMethod
import app.cyvovel.android.domain.features.payment.usecases.GetUserPaymentProfiles
import app.cyvovel.android.domain.features.payment.usecases.SetPaymentMethodActive
import app.cyvovel.android.presentation.features.account.paymentMethod.SettingsPaymentMethodListViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SettingsPaymentMethodListViewModelDefinition : (Scope, ParametersHolder) -> SettingsPaymentMethodListViewModel {
	override fun invoke(scope: Scope, parameters: ParametersHolder): SettingsPaymentMethodListViewModel {
		// All three use cases are resolved right away each time this definition runs, so a missing
		// binding fails when the view model is created rather than on first use.
		return SettingsPaymentMethodListViewModel(scope.get(GetUserPaymentProfiles::class, null, null), scope.get(DeletePaymentMethod::class, null, null), scope.get(SetPaymentMethodActive::class, null, null))
	}
}
