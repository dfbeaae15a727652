/*
 * Provides a VehicleDetailsStateProvider backed by an implementation that needs only the Android
 * Context.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsStateProvider
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsStateProviderImpl

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class VehicleDetailsStateProviderFactory : (Scope, ParametersHolder) -> VehicleDetailsStateProvider {
    override fun invoke(scope: Scope, params: ParametersHolder): VehicleDetailsStateProvider = VehicleDetailsStateProviderImpl(
        context = scope.androidContext()
    )

    companion object {
        val instance = VehicleDetailsStateProviderFactory()
    }
}
