/*
 * Creates UnlockWaitDialogViewModel with the AssetRepository resolved from the Koin scope. It sits
 * in the alcoholLock package with AlcoholLockViewModel but does not take that view model's
 * SharedPreferences dependency.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.assets.AssetRepository
import app.cyvovel.android.presentation.features.main.features.alcoholLock.UnlockWaitDialogViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class UnlockWaitDialogViewModelFactory :
    Function2<Scope, ParametersHolder, UnlockWaitDialogViewModel> {
  override fun invoke(scope: Scope, it: ParametersHolder): UnlockWaitDialogViewModel {
    return UnlockWaitDialogViewModel(scope.get<AssetRepository>())
  }

  companion object {
    /**
     * One reusable instance of this factory, which has no fields.
     */
    val instance = UnlockWaitDialogViewModelFactory()
  }
}
