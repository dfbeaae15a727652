/*
 * Resolves SharedPreferences from Koin each time it is invoked, using the component's own scope if
 * it has one and the root scope otherwise, with the given qualifier and parameters.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import android.content.SharedPreferences

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class SharedPreferencesProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> Any {
    override fun invoke(): Any {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // The result is returned as Any, so callers must cast it.
        return scope.get<SharedPreferences>(SharedPreferences::class, qualifier, function)
    }
}
