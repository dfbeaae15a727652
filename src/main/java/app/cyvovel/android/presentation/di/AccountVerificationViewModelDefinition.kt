/*
 * Builds an AccountVerificationViewModel for Koin. The class is a (Scope, ParametersHolder)
 * function, so invoke runs each time the container needs this view model, and it pulls both
 * repositories from the scope it is given. The companion keeps one instance to hand to the module.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.users.AccountVerificationRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.accountVerification.AccountVerificationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AccountVerificationViewModelDefinition : Function2<Scope, ParametersHolder, AccountVerificationViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AccountVerificationViewModel {
        // The user repository and the verification
        // repository are separate bindings, and both must be registered for this to resolve.
        return AccountVerificationViewModel(
            userRepository = scope.get<UserRepository>(),
            accountVerificationRepository = scope.get<AccountVerificationRepository>(),
        )
    }

    companion object {
        /**
         * The class holds no state, so this one instance can serve every resolution.
         */
        val instance = AccountVerificationViewModelDefinition()
    }
}
