/*
 * Supplies Firebase Remote Config to Koin by returning the default Firebase.remoteConfig instance.
 * The scope and parameters are unused.
 */
package app.cyvovel.android.data.di

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FirebaseRemoteConfigFactory : Function2<Scope, ParametersHolder, FirebaseRemoteConfig> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FirebaseRemoteConfig = Firebase.remoteConfig
}
