/*
 * Declares the suspend-based authentication contract for sign-up, sign-in, password reset, code
 * verification, session and token access, and sign-out; because it extends BaseRepository,
 * implementors also supply that interface's members.
 */
package app.cyvovel.android.domain.features.auth

import app.cyvovel.android.domain.common.BaseRepository
import app.cyvovel.android.domain.features.users.models.User

interface AuthRepository : BaseRepository {
    suspend fun confirmForgotPassword(
        verificationCode: String,
        username: String,
        newPassword: String
    ): Boolean

    /**
     * Defaults to false; overrides cannot redeclare a default, so this value applies to every
     * implementation.
     */
    suspend fun getToken(forceRefresh: Boolean = false): String
    suspend fun signOut(globalSignOut: Boolean = false): Boolean

    suspend fun forgotPassword(email: String): String
    /**
     * Returns a String rather than the Boolean most other calls here use.
     */
    suspend fun signUp(
        username: String,
        password: String,
        firstName: String,
        lastName: String,
        phoneNumber: String,
        isSAO: Boolean,
        country: String
    ): String

    suspend fun getSession(): Boolean
    suspend fun refreshSession(): Boolean
    suspend fun verifyCode(verificationCode: String): Boolean
    suspend fun signIn(username: String, password: String): Boolean
    suspend fun resendCode(username: String): Boolean
    suspend fun resendSmsCode(): Boolean
    suspend fun getCurrentUser(): User
    suspend fun getAccessToken(): String
    suspend fun confirmSignUp(username: String, verificationCode: String): Boolean
}
