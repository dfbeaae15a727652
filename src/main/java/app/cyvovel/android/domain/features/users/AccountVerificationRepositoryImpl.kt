/*
 * Verifies the account by delegating straight to the user API, so any exception it throws reaches
 * the caller.
 */
package app.cyvovel.android.domain.features.users

import app.cyvovel.android.data.features.user.datasource.UserApi

class AccountVerificationRepositoryImpl(private val userApi: UserApi): AccountVerificationRepository {

    @Throws(Exception::class)
    override suspend fun verifyAccount() {
        userApi.verifyUserAccount()
    }
}
