/*
 * Serves as the Koin definition for the BlockedHandlerStateProvider type and returns a new
 * BlockedHandlerStateProviderImpl built with no arguments. Nothing is taken from the scope or the
 * parameters, so callers get the provider only through its interface.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.main.features.blocked.BlockedHandlerStateProvider
import app.cyvovel.android.presentation.features.main.features.blocked.BlockedHandlerStateProviderImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BlockedHandlerStateProviderDefinition : (Scope, ParametersHolder) -> BlockedHandlerStateProvider {
	override fun invoke(scope: Scope, parameters: ParametersHolder): BlockedHandlerStateProvider {
		return BlockedHandlerStateProviderImpl()
	}
}
