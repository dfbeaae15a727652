/*
 * Creates CheckProSubscriptionStateProviderImpl from the Android Context that Koin was started
 * with; CheckProSubscriptionViewModelDefinition later resolves this provider by its interface
 * type.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.pro.subscription.CheckProSubscriptionStateProvider
import app.cyvovel.android.presentation.features.pro.subscription.CheckProSubscriptionStateProviderImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CheckProSubscriptionStateProviderDefinition : Function2<Scope, ParametersHolder, CheckProSubscriptionStateProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CheckProSubscriptionStateProvider {
        // androidContext() throws if Koin was started without an Android context being registered.
        return CheckProSubscriptionStateProviderImpl(
            scope.androidContext()
        )
    }

    companion object {
        val INSTANCE = CheckProSubscriptionStateProviderDefinition()
    }
}
