/*
 * Creates the CodeVerificationViewModel for Koin, pulling a UserPreferenceHelper and a
 * UserRepository from the resolving scope.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.presentation.common.prefs.UserPreferenceHelper
import app.cyvovel.android.presentation.features.signup.screen.phonenumber.codeverification.CodeVerificationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CodeVerificationViewModelDefinition : Function2<Scope, ParametersHolder, CodeVerificationViewModel> {
    override fun invoke(scope: Scope, ph: ParametersHolder): CodeVerificationViewModel {

        val userPreferenceHelper = scope.get<UserPreferenceHelper>()
        val userRepository = scope.get<UserRepository>()

        // Both values were fetched with explicit types above and are passed by position, so their
        // order must follow the constructor's parameters.
        return CodeVerificationViewModel(userPreferenceHelper, userRepository)
    }
}
