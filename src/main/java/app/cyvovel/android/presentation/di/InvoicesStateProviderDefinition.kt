/*
 * Binds InvoicesStateProvider to InvoicesStateProviderImpl, built with the Android Context that
 * Koin holds. androidContext() throws if the Koin application was started without an Android
 * context, so this definition depends on that setup.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.account.invoices.InvoicesStateProvider
import app.cyvovel.android.presentation.features.account.invoices.InvoicesStateProviderImpl

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object InvoicesStateProviderDefinition : (Scope, ParametersHolder) -> InvoicesStateProvider {
	override fun invoke(scope: Scope, parameters: ParametersHolder): InvoicesStateProvider {
		return InvoicesStateProviderImpl(scope.androidContext())
	}
}
