/*
 * Wraps the SharedPreferences resolved from the calling Koin scope in a new CheckPreferenceHelper,
 * exposed as a UserPreferenceHelper.
 */
package app.cyvovel.android.presentation.di

import android.content.SharedPreferences
import app.cyvovel.android.presentation.common.prefs.CheckPreferenceHelper
import app.cyvovel.android.presentation.common.prefs.UserPreferenceHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UserPreferenceHelperFactory private constructor() : Function2<Scope, ParametersHolder, UserPreferenceHelper> {
  override fun invoke(scope: Scope, holder: ParametersHolder): UserPreferenceHelper {
    // Throws at resolution time if no SharedPreferences definition is reachable from this scope.
    return CheckPreferenceHelper(scope.get(SharedPreferences::class))
  }

  companion object {
    val instance = UserPreferenceHelperFactory()
  }
}
