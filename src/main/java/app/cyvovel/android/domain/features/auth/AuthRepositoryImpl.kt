/*
 * Implements AuthRepository by forwarding each call unchanged to the injected
 * CognitoAuthRepositoryImpl, adding no logic, state or error handling of its own, so results and
 * exceptions pass straight back to the caller.
 */
package app.cyvovel.android.domain.features.auth

import app.cyvovel.android.data.features.auth.CognitoAuthRepositoryImpl

/** Delegates all auth calls to [CognitoAuthRepositoryImpl]. */
class AuthRepositoryImpl(
    private val cognito: CognitoAuthRepositoryImpl,
) : AuthRepository {

    /**
     * Getter that returns the same injected instance on every access, typed as the interface so
     * every forward goes through AuthRepository's declared signatures.
     */
    private val delegate: AuthRepository
        get() = cognito

    override suspend fun confirmForgotPassword(verificationCode: String, username: String, newPassword: String) =
        delegate.confirmForgotPassword(verificationCode, username, newPassword)

    /**
     * The parameter is named fromCloud here but fills the interface's forceRefresh slot, and its
     * default stays false from the interface.
     */
    override suspend fun getToken(fromCloud: Boolean) = delegate.getToken(fromCloud)

    override suspend fun signOut(globalSignOut: Boolean) = delegate.signOut(globalSignOut)

    override suspend fun forgotPassword(email: String) = delegate.forgotPassword(email)

    /**
     * verifyPhoneNumber and locale are passed by position into the interface's isSAO and country
     * parameters, so the argument order here must keep matching the interface.
     */
    override suspend fun signUp(
        username: String,
        password: String,
        firstName: String,
        lastName: String,
        phoneNumber: String,
        verifyPhoneNumber: Boolean,
        locale: String,
    ) = delegate.signUp(username, password, firstName, lastName, phoneNumber, verifyPhoneNumber, locale)

    override suspend fun getSession() = delegate.getSession()

    override suspend fun refreshSession() = delegate.refreshSession()

    override suspend fun clear() {
        delegate.clear()
    }

    override suspend fun verifyCode(verificationCode: String) = delegate.verifyCode(verificationCode)

    override suspend fun signIn(username: String, password: String) = delegate.signIn(username, password)

    override suspend fun resendCode(username: String) = delegate.resendCode(username)

    override suspend fun resendSmsCode() = delegate.resendSmsCode()

    override suspend fun getCurrentUser() = delegate.getCurrentUser()

    override suspend fun getAccessToken() = delegate.getAccessToken()

    override suspend fun confirmSignUp(userName: String, verificationCode: String) =
        delegate.confirmSignUp(userName, verificationCode)
}
