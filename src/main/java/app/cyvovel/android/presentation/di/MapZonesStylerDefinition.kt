/*
 * Supplies a MapZonesStylerImpl that has no constructor dependencies; MapViewModelDefinition
 * obtains it from the scope by the MapZonesStyler type.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.main.features.map.screen.ui.MapZonesStyler
import app.cyvovel.android.presentation.features.main.features.map.screen.ui.MapZonesStylerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class MapZonesStylerDefinition : Function2<Scope, ParametersHolder, MapZonesStyler> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MapZonesStyler {
        // A new styler is made on each call unless the module caches it.
        return MapZonesStylerImpl()
    }

    companion object {
        val INSTANCE = MapZonesStylerDefinition()
    }
}
