/*
 * Koin definition factory that builds the AccountVerificationRepository from the UserApi found in
 * the resolving scope. The ParametersHolder is ignored, so the result depends only on what the
 * scope already registers.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.data.features.user.datasource.UserApi
import app.cyvovel.android.domain.features.users.AccountVerificationRepository
import app.cyvovel.android.domain.features.users.AccountVerificationRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AccountVerificationRepositoryFactory : Function2<Scope, ParametersHolder, AccountVerificationRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AccountVerificationRepository = AccountVerificationRepositoryImpl(userApi = scope.get(UserApi::class, null, null))
}
