/*
 * Declares one suspending call that verifies the current account.
 */
package app.cyvovel.android.domain.features.users

interface AccountVerificationRepository {

    @Throws(Exception::class)
    suspend fun verifyAccount()
}
