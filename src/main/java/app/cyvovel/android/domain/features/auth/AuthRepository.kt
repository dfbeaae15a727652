package app.cyvovel.android.domain.features.auth

import app.cyvovel.android.domain.common.BaseRepository
import app.cyvovel.android.domain.common.Either
import app.cyvovel.android.domain.common.Failure

interface AuthRepository : BaseRepository {
    suspend fun confirmForgotPassword(
        verificationCode: String,
        username: String,
        newPassword: String
    ): Either<Failure, Unit>

    /**
     * These defaults bind every implementation, since Kotlin overrides cannot declare their own.
     */
    suspend fun getToken(fromCloud: Boolean = false): Either<Failure, String?>
    suspend fun signOut(globalSignOut: Boolean = false): Either<Failure, Unit>

    suspend fun forgotPassword(email: String): Either<Failure, Unit>
    suspend fun signUp(
        username: String,
        password: String,
        firstName: String,
        lastName: String,
        phoneNumber: String,
        verifyPhoneNumber: Boolean,
        locale: String
    ): Either<Failure, Unit>

    /**
     * Right(null) is a possible success value, so callers must handle a missing session apart from
     * a Failure.
     */
    suspend fun getSession(): Either<Failure, UserSession?>
    suspend fun refreshSession(): Either<Failure, UserSession?>
    suspend fun verifyCode(verificationCode: String): Either<Failure, Unit>
    suspend fun signIn(username: String, password: String): Either<Failure, UserSession?>
    suspend fun resendCode(username: String): Either<Failure, Unit>
    suspend fun getCurrentUser(): Either<Failure, AuthUser?>
    /**
     * Returns a UserSession?, not a token string; getToken is the String variant.
     */
    suspend fun getAccessToken(): Either<Failure, UserSession?>
    suspend fun confirmSignUp(userName: String, verificationCode: String): Either<Failure, Unit>
}
