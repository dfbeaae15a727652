/*
 * Builds the ConfigurationWrapper as a BrazeWrapper bound to the application Context that Koin was
 * started with, through one shared stateless factory instance.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.data.common.BrazeWrapper
import app.cyvovel.android.data.common.ConfigurationWrapper
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ConfigurationWrapperFactory private constructor() : Function2<Scope, ParametersHolder, ConfigurationWrapper> {
  override fun invoke(scope: Scope, holder: ParametersHolder): ConfigurationWrapper {
    // androidContext() throws if Koin was started without an Android context.
    return BrazeWrapper(scope.androidContext())
  }

  companion object {
    val instance = ConfigurationWrapperFactory()
  }
}
