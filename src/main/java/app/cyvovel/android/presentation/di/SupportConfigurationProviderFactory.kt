/*
 * Provides a SupportConfigurationProvider by instantiating SupportConfigurationProviderImpl with
 * no constructor arguments.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.support.SupportConfigurationProvider
import app.cyvovel.android.presentation.features.support.SupportConfigurationProviderImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SupportConfigurationProviderFactory :
    Function2<Scope, ParametersHolder, SupportConfigurationProvider> {

    /**
     * Neither the scope nor the parameters are used, so this definition needs nothing else
     * registered to succeed.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): SupportConfigurationProvider =
        SupportConfigurationProviderImpl()
}
