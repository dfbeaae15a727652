/*
 * Gives Koin a definition for ConfirmForgotPasswordViewModel. Its only dependency, the
 * ConfirmPasswordReset use case, comes from the scope with no qualifier. The parameters holder is
 * ignored, so no values from the call site reach the view model.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.auth.usecases.ConfirmPasswordReset
import app.cyvovel.android.presentation.features.login.confirmForgotPassword.ConfirmForgotPasswordViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ConfirmForgotPasswordViewModelDefinition : (Scope, ParametersHolder) -> ConfirmForgotPasswordViewModel {
	override fun invoke(scope: Scope, parameters: ParametersHolder): ConfirmForgotPasswordViewModel {
		return ConfirmForgotPasswordViewModel(scope.get(ConfirmPasswordReset::class, null, null))
	}
}
