/*
 * Supplies a SupportStateProvider by constructing SupportStateProviderImpl, which takes no
 * dependencies.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.support.SupportStateProvider
import app.cyvovel.android.presentation.features.support.SupportStateProviderImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SupportStateProviderFactory :
    Function2<Scope, ParametersHolder, SupportStateProvider> {
    /**
     * Each invoke yields a new object, so any state it keeps is shared only if the registration
     * reuses one instance.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): SupportStateProvider =
        SupportStateProviderImpl()
}
