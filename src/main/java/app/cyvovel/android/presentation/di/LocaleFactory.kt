/*
 * Reads the primary Locale from the Android context's resource configuration at the moment Koin
 * invokes this definition. Later configuration changes do not alter the returned value.
 */
package app.cyvovel.android.presentation.di

import java.util.Locale
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LocaleFactory private constructor() : Function2<Scope, ParametersHolder, Locale> {
  override fun invoke(scope: Scope, holder: ParametersHolder): Locale {
    return scope.androidContext().resources.configuration.locale
  }

  companion object {
    val instance = LocaleFactory()
  }
}
