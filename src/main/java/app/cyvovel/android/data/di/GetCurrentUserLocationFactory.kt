/*
 * Koin factory building a GetCurrentUserLocation use case, resolving its one constructor
 * dependency from the given scope by type.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.location.usecases.GetCurrentUserLocation

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetCurrentUserLocationFactory {
    operator fun invoke(scope: Scope, params: ParametersHolder): GetCurrentUserLocation =
        GetCurrentUserLocation(scope.get())
}
