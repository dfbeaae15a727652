/*
 * Gives Koin a definition that answers requests for BaseLoginViewModel with a LoginViewModel built
 * from three scope lookups.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.login.BaseLoginViewModel
import app.cyvovel.android.presentation.features.login.LoginViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoginViewModelDefinition : Function2<Scope, ParametersHolder, BaseLoginViewModel> {
    override fun invoke(scope: Scope, ph: ParametersHolder): BaseLoginViewModel {
        // Callers see only BaseLoginViewModel; this line is where the concrete LoginViewModel is
        // chosen.
        return LoginViewModel(
            doLogin = scope.get(),
            requestPasswordReset = scope.get(),
            sharedPreference = scope.get()
        )
    }
}
