/*
 * Gives Koin a definition that creates a new AccountViewModel with no arguments, ignoring both the
 * scope and the parameters it receives.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.account.AccountViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AccountViewModelDefinition : (Scope, ParametersHolder) -> AccountViewModel {
	override fun invoke(scope: Scope, parameters: ParametersHolder): AccountViewModel {
		return AccountViewModel()
	}
}
