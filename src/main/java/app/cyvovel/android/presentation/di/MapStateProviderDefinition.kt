/*
 * Produces the MapStateProvider binding as a MapStateProviderImpl. It is built from the Android
 * Context and the SharedPreferences binding, both taken from the Koin scope.
 */
package app.cyvovel.android.presentation.di

import android.content.SharedPreferences
import app.cyvovel.android.presentation.features.main.features.map.screen.ui.MapStateProvider
import app.cyvovel.android.presentation.features.main.features.map.screen.ui.MapStateProviderImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class MapStateProviderDefinition : Function2<Scope, ParametersHolder, MapStateProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MapStateProvider {
        return MapStateProviderImpl(
            context = scope.androidContext(),
            preferences = scope.get<SharedPreferences>(),
        )
    }

    companion object {
        val instance = MapStateProviderDefinition()
    }
}
