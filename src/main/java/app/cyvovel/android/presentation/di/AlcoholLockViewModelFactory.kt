/*
 * Creates AlcoholLockViewModel and hands it the SharedPreferences registered in the Koin graph,
 * with no other dependency.
 */
package app.cyvovel.android.presentation.di

import android.content.SharedPreferences
import app.cyvovel.android.presentation.features.main.features.alcoholLock.AlcoholLockViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AlcoholLockViewModelFactory : Function2<Scope, ParametersHolder, AlcoholLockViewModel> {
  override fun invoke(scope: Scope, it: ParametersHolder): AlcoholLockViewModel {
    // The preferences object is whatever the scope resolves for the SharedPreferences type, and
    // this factory does not choose which file it is.
    return AlcoholLockViewModel(scope.get<SharedPreferences>())
  }

  companion object {
    val instance = AlcoholLockViewModelFactory()
  }
}
