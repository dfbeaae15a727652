/*
 * Provides VehicleDetailsSettingsHelper as a VehicleDetailsSettingsHelperImpl that combines
 * SharedPreferences with Firebase Remote Config, both resolved from the Koin scope.
 */
package app.cyvovel.android.presentation.di

import android.content.SharedPreferences
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsSettingsHelper
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsSettingsHelperImpl
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class VehicleDetailsSettingsHelperDefinition : Function2<Scope, ParametersHolder, VehicleDetailsSettingsHelper> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): VehicleDetailsSettingsHelper {
        // FirebaseRemoteConfig must itself be registered as a binding, because it is not created
        // here. The same SharedPreferences binding also feeds MapStateProviderImpl.
        return VehicleDetailsSettingsHelperImpl(
            prefs = scope.get<SharedPreferences>(),
            remoteConfig = scope.get<FirebaseRemoteConfig>(),
        )
    }

    companion object {
        val instance = VehicleDetailsSettingsHelperDefinition()
    }
}
