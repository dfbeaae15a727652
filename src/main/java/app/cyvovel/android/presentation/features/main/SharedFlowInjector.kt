/*
 * Resolves a MutableSharedFlow<Unit> from Koin on every call, passing the stored qualifier and the
 * parameters factory through to the lookup.
 */
package app.cyvovel.android.presentation.features.main

import kotlinx.coroutines.flow.MutableSharedFlow

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SharedFlowInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> MutableSharedFlow<Unit> {
    /**
     * The opt-in covers the internal Koin API used to reach the root scope.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): MutableSharedFlow<Unit> {
        // A scope component resolves from its own scope. Any other component falls back to the
        // Koin root scope.
        val scope =
            if (component is KoinScopeComponent) {
                component.scope
            } else {
                component.getKoin().scopeRegistry.rootScope
            }
        return scope.get(MutableSharedFlow::class, qualifier, parameters)
    }
}
