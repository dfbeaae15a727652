/*
 * Creates IconChangeStateProviderImpl from the Android Context registered with Koin, for
 * IconChangeViewModelDefinition to resolve through the IconChangeStateProvider interface.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.account.icon.IconChangeStateProvider
import app.cyvovel.android.presentation.features.account.icon.IconChangeStateProviderImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class IconChangeStateProviderDefinition : Function2<Scope, ParametersHolder, IconChangeStateProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IconChangeStateProvider {
        // Fails with a Koin exception if no Android context was given at startup.
        return IconChangeStateProviderImpl(
            scope.androidContext()
        )
    }

    companion object {
        val INSTANCE = IconChangeStateProviderDefinition()
    }
}
