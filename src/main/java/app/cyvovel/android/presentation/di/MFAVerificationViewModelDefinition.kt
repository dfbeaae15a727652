/*
 * Gives Koin a definition for MFAVerificationViewModel that injects the ConfirmSignIn use case,
 * resolved from the scope by class alone. The incoming parameters are left unused.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.auth.usecases.ConfirmSignIn
import app.cyvovel.android.presentation.features.login.mfaVerification.MFAVerificationViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MFAVerificationViewModelDefinition : (Scope, ParametersHolder) -> MFAVerificationViewModel {
	override fun invoke(scope: Scope, parameters: ParametersHolder): MFAVerificationViewModel {
		return MFAVerificationViewModel(scope.get(ConfirmSignIn::class, null, null))
	}
}
