/*
 * Builds the ShuttelHelper as a CheckShuttelHelper that receives SharedPreferences and
 * FirebaseRemoteConfig resolved from the calling Koin scope. Resolution fails unless both have
 * definitions reachable there.
 */
package app.cyvovel.android.presentation.di

import android.content.SharedPreferences
import app.cyvovel.android.presentation.features.main.deeplinks.CheckShuttelHelper
import app.cyvovel.android.presentation.features.main.deeplinks.ShuttelHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ShuttelHelperFactory private constructor() : Function2<Scope, ParametersHolder, ShuttelHelper> {
  override fun invoke(scope: Scope, holder: ParametersHolder): ShuttelHelper {
    // Whether the two dependencies are shared between helpers depends on how their own definitions
    // are scoped.
    return CheckShuttelHelper(
        prefs = scope.get(SharedPreferences::class),
        remoteConfig = scope.get(FirebaseRemoteConfig::class))
  }

  companion object {
    val instance = ShuttelHelperFactory()
  }
}
