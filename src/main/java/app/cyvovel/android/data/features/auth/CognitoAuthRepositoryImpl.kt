/*
 * Implements the app's authentication repository on top of Amplify's Cognito auth plugin. Most
 * operations wrap a callback-style Amplify.Auth call in suspendCoroutine: on success they resume
 * with a value, and on error they resume with a DataModuleException carrying a Failure built by
 * toFailure. Session reads go through getAuthSession, which serialises access with sessionMutex
 * and keeps the last fetched AWSCognitoAuthSession in cachedSession. getToken adds tokenMutex on
 * top, so token reads run one at a time and take the session lock inside it. A successful signIn
 * empties the cache, and clear() empties it and then calls getToken with its default argument.
 */
package app.cyvovel.android.data.features.auth

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import app.cyvovel.android.data.common.MemoryCacheItem
import app.cyvovel.android.data.features.auth.datasource.entities.CognitoIdentityEntity
import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.auth.AuthRepository
import app.cyvovel.android.domain.features.users.models.User
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.AuthUserAttribute
import com.amplifyframework.auth.AuthUserAttributeKey
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.auth.cognito.exceptions.service.CodeMismatchException
import com.amplifyframework.auth.cognito.exceptions.service.PasswordResetRequiredException
import com.amplifyframework.auth.cognito.exceptions.service.UserNotConfirmedException
import com.amplifyframework.auth.cognito.exceptions.service.UsernameExistsException
import com.amplifyframework.auth.exceptions.NotAuthorizedException
import com.amplifyframework.auth.exceptions.SessionExpiredException
import com.amplifyframework.auth.exceptions.SignedOutException
import com.amplifyframework.auth.exceptions.UnknownException
import com.amplifyframework.auth.options.AuthSignOutOptions
import com.amplifyframework.auth.options.AuthSignUpOptions
import com.amplifyframework.auth.result.AuthUpdateAttributeResult
import com.amplifyframework.core.Action
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.Consumer
import com.google.gson.Gson
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Suppresses the lint warning for reading ANDROID_ID in staticDeviceId.
 */
@SuppressLint("HardwareIds")
class CognitoAuthRepositoryImpl(
    private val context: Context,
    private val gson: Gson
) : AuthRepository {

    /**
     * Holds the last session returned by getAuthSession. It is read through getIfFresh and only
     * when fromCloud is false, set after every fetch that does not throw, and emptied by signIn
     * and clear.
     */
    private val cachedSession = MemoryCacheItem<AWSCognitoAuthSession>()
    /**
     * Read from Settings.Secure.ANDROID_ID on first access and reused afterwards; a null from the
     * resolver becomes an empty string.
     */
    private val staticDeviceId: String by lazy {
        Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        ) ?: ""
    }
    /**
     * tokenMutex is only ever taken before sessionMutex, and no shown path takes them in the
     * reverse order. Kotlin's Mutex is not reentrant, so nothing running under sessionMutex may
     * call getAuthSession again.
     */
    private val tokenMutex = Mutex()
    private val sessionMutex = Mutex()

    /**
     * Passes the arguments to confirmResetPassword in the order username, newPassword,
     * verificationCode, which differs from this method's parameter order; resolves to true on
     * success.
     */
    override suspend fun confirmForgotPassword(
        verificationCode: String,
        username: String,
        newPassword: String
    ): Boolean =
        suspendCoroutine { continuation ->
            Amplify.Auth.confirmResetPassword(
                username,
                newPassword,
                verificationCode,
                { continuation.resume(true) },
                { error ->
                    continuation.resumeWithException(
                        DataModuleException(error.toFailure())
                    )
                }
            )
        }

    /**
     * Two concurrent callers run getTokenAsync in turn; with fromCloud false, the second can reuse
     * the session the first one cached.
     */
    override suspend fun getToken(fromCloud: Boolean) =
        tokenMutex.withLock {
            getTokenAsync(fromCloud)
        }

    override suspend fun signOut(globalSignOut: Boolean): Boolean {
        return try {
            // Any exception from this attempt leads to exactly one more call; an exception from
            // the second call propagates to the caller.
            signOutAmplify(globalSignOut)
        } catch (ex: Exception) {
            signOutAmplify(globalSignOut)
        }
    }

    /**
     * Resolves to the destination the reset code was sent to, taken from the next step's code
     * delivery details, or to an empty string when Amplify reports none.
     */
    override suspend fun forgotPassword(email: String): String =
        suspendCoroutine { continuation ->
            Amplify.Auth.resetPassword(
                email,
                { result ->
                    continuation.resume(result.nextStep.codeDeliveryDetails?.destination
                        ?: "")
                },
                { error ->
                    continuation.resumeWithException(
                        DataModuleException(
                            error.toFailure()
                        )
                    )
                }
            )
        }

    override suspend fun signUp(
        username: String,
        password: String,
        firstName: String,
        lastName: String,
        phoneNumber: String,
        verifyPhoneNumber: Boolean,
        locale: String,
    ): String =
        suspendCoroutine { continuation ->
            val userAttributes = ArrayList<AuthUserAttribute>()
            // The username doubles as the email attribute.
            userAttributes.add(AuthUserAttribute(AuthUserAttributeKey.email(), username))
            userAttributes.add(AuthUserAttribute(AuthUserAttributeKey.givenName(), firstName))
            userAttributes.add(AuthUserAttribute(AuthUserAttributeKey.familyName(), lastName))
            userAttributes.add(AuthUserAttribute(AuthUserAttributeKey.locale(), locale))
            // The phone number is attached only when verifyPhoneNumber is true; otherwise the
            // phoneNumber argument is ignored.
            if (verifyPhoneNumber) {
                userAttributes.add(
                    AuthUserAttribute(
                        AuthUserAttributeKey.phoneNumber(),
                        phoneNumber
                    )
                )
            }
            Amplify.Auth.signUp(
                username,
                password,
                AuthSignUpOptions.builder().userAttributes(userAttributes).build(),
                { result ->
                    result.userId?.let {
                        // Resumes with the username passed in rather than the userId. A result
                        // without a userId is reported as EmptyResultError instead.
                        continuation.resume(
                            username
                        )
                    } ?: continuation.resumeWithException(DataModuleException(Failure.EmptyResultError))
                },
                { error -> continuation.resumeWithException(DataModuleException(error.toFailure())) }
            )
        }

    /**
     * Asks Amplify to resend the confirmation code for the current user's phone_number attribute;
     * resolves to true on success.
     */
    override suspend fun resendSmsCode(): Boolean =
        suspendCoroutine { continuation ->
            Amplify.Auth.resendUserAttributeConfirmationCode(
                AuthUserAttributeKey.phoneNumber(),
                { continuation.resume(true) },
                { error -> continuation.resumeWithException(DataModuleException(error.toFailure())) })
        }

    /**
     * Checks the cached or freshly fetched session first and forces a cloud fetch only when that
     * one reports signed out. For example, a cached signed-out session leads to a second fetch
     * that bypasses the cache, and that fetch's isSignedIn is returned.
     */
    override suspend fun refreshSession() =
        if (getAuthSession(false).isSignedIn) {
            true
        } else {
            getAuthSession(true).isSignedIn
        }

    /**
     * Can be answered from the cache, so it reflects the last stored session when getIfFresh
     * returns one.
     */
    override suspend fun getSession() = getAuthSession(false).isSignedIn

    override suspend fun clear() {
        // Emptying the cache first leaves getAuthSession nothing stored to return, so the
        // following token read fetches anew.
        cachedSession.clear()
        getToken()
    }

    /**
     * Completes a pending sign-in challenge; resolves to the isSignedIn value Amplify reports
     * after the code is accepted.
     */
    override suspend fun verifyCode(verificationCode: String): Boolean =
        suspendCoroutine { continuation ->
            Amplify.Auth.confirmSignIn(
                verificationCode,
                { result -> continuation.resume(result.isSignedIn) },
                { error -> continuation.resumeWithException(DataModuleException(error.toFailure())) }
            )
        }

    /**
     * Errors pass the username to toFailure so that a PASSWORD_RESET_REQUIRED failure carries it.
     */
    override suspend fun signIn(username: String, password: String): Boolean =
        suspendCoroutine { continuation ->
            Amplify.Auth.signIn(
                username,
                password,
                { result ->
                    if (!result.isSignedIn) {
                        // A call that succeeds but leaves the user not signed in is reported as
                        // UNCONFIRMED_USER_SIGN_IN, so this method only ever resolves to true.
                        continuation.resumeWithException(
                            DataModuleException(
                                Failure.AuthorizationError(
                                    Failure.AuthorizationErrorType.UNCONFIRMED_USER_SIGN_IN
                                )
                            )
                        )
                    } else {
                        // The session cached before the sign-in is a signed-out one; the next token
                        // read fetches the new user's.
                        cachedSession.clear()
                        continuation.resume(true)
                    }
                },
                { error ->
                    continuation.resumeWithException(
                        DataModuleException(
                            error.toFailure(username)
                        )
                    )
                }
            )
        }

    /**
     * Resends the sign-up confirmation code for the given username; resolves to true on success.
     */
    override suspend fun resendCode(username: String): Boolean =
        suspendCoroutine { continuation ->
            Amplify.Auth.resendSignUpCode(
                username,
                { continuation.resume(true) },
                { error -> continuation.resumeWithException(DataModuleException(error.toFailure())) }
            )
        }

    override suspend fun getCurrentUser(): User {
        // A failed fetch yields an empty list here, so every field below comes out null,
        // isSocialUser is false and authProvider is null.
        val userAttributes = getUserAttributes()
        // The custom identities attribute holds a JSON array; its presence alone marks the user as
        // social.
        val identities = userAttributes.find {
            it.key == AuthUserAttributeKey.custom(
                "identities"
            )
        }
        // Gson returns null for a null JSON string, so entities is null when the attribute is
        // absent.
        val entities =
            gson.fromJson(identities?.value, Array<CognitoIdentityEntity>::class.java)
        val email = userAttributes.findAttributeValue(AuthUserAttributeKey.email())
        val givenName = userAttributes.findAttributeValue(AuthUserAttributeKey.givenName())
        val familyName = userAttributes.findAttributeValue(AuthUserAttributeKey.familyName())
        val phoneNumber = userAttributes.findAttributeValue(AuthUserAttributeKey.phoneNumber())

        // authProvider takes the first identity's providerType. Without identities it falls back
        // to "email" whenever attributes were fetched, so a plain sign-up user gets "email".
        return User(
            firstName = givenName,
            lastName = familyName,
            email = email,
            phoneNumber = phoneNumber,
            isSocialUser = identities != null,
            phoneNumberVerified = true,
            authProvider = entities?.firstOrNull()?.providerType ?: if (userAttributes.isNotEmpty()) "email" else null,
        )
    }

    /**
     * Returns the device's ANDROID_ID value, not a Cognito token.
     */
    override suspend fun getAccessToken() = staticDeviceId

    /**
     * Resolves to whether Amplify reports the sign-up as complete once the code is accepted.
     */
    override suspend fun confirmSignUp(userName: String, verificationCode: String): Boolean =
        suspendCoroutine { continuation ->
            Amplify.Auth.confirmSignUp(
                userName,
                verificationCode,
                { result -> continuation.resume(result.isSignUpComplete) },
                { error -> continuation.resumeWithException(DataModuleException(error.toFailure())) }
            )
        }

    private suspend fun getAuthSession(fromCloud: Boolean): AWSCognitoAuthSession =
        sessionMutex.withLock {
            // With fromCloud true the cache is skipped entirely; with false, a stored value is
            // used only when getIfFresh returns one.
            val currentCachedSession = if (fromCloud.not()) cachedSession.getIfFresh() else null
            if (fromCloud.not() && currentCachedSession != null) {
                currentCachedSession
            } else {
                // Uses Amplify's suspending Kotlin facade. The value of the when inside apply is
                // discarded, so for the listed errors and for no error the session itself is
                // returned; any other token error is thrown before anything is cached.
                try {
                    (com.amplifyframework.kotlin.core.Amplify.Auth.fetchAuthSession() as AWSCognitoAuthSession).apply {
                        // Errors in the below list means the user might not be logged in, so we will not throw an exception
                        when (val error = userPoolTokensResult.error) {
                            is SignedOutException,
                            is NotAuthorizedException,
                            is UnknownException -> {
                                null
                            }
                            null -> this
                            else -> throw DataModuleException(error.toFailure())
                        }
                    }.also {
                        // Signed-out sessions are cached too. Later cached reads therefore report
                        // isSignedIn false until signIn or clear empties the cache or getIfFresh
                        // stops returning it.
                        cachedSession.setValue(it)
                    }
                } catch (ex: AuthException) {
                    // An AuthException from the fetch is mapped through toFailure, just as the
                    // callback errors are.
                    throw DataModuleException(ex.toFailure())
                }
            }
        }

    /**
     * Yields an empty string when the session has no user pool tokens, for example a signed-out
     * session kept by getAuthSession.
     */
    private suspend fun getTokenAsync(fromCloud: Boolean): String =
        getAuthSession(fromCloud)
            .userPoolTokensResult.value?.accessToken ?: ""

    private suspend fun signOutAmplify(globalSignOut: Boolean): Boolean {
        // refreshSession may go to the cloud. When no user is signed in, this returns true without
        // calling Amplify's signOut.
        if (!refreshSession()) {
            return true
        }

        return suspendCoroutine { continuation ->
            Amplify.Auth.signOut(
                AuthSignOutOptions.builder().globalSignOut(globalSignOut).build()
            ) {
                // The sign-out result object is not inspected; the coroutine resumes with true.
                continuation.resume(true)
            }
        }
    }

    /**
     * Returns the value of the first attribute with this key, or null when the key is missing.
     */
    private fun List<AuthUserAttribute>.findAttributeValue(key: AuthUserAttributeKey) =
        find { it.key == key }?.value

    /**
     * Fetch errors are not thrown; they resolve to an empty list.
     */
    private suspend fun getUserAttributes(): List<AuthUserAttribute> =
        suspendCoroutine { continuation ->
            Amplify.Auth.fetchUserAttributes(
                { result -> continuation.resume(result) },
                { continuation.resume(emptyList()) }
            )
        }

    /**
     * Checks both the wrapped cause and the exception itself for most Cognito types. Only signIn
     * supplies a username, and only the PASSWORD_RESET_REQUIRED branch uses it.
     */
    private fun AuthException.toFailure(username: String? = null): Failure =
        when {
            // Matched only through the cause, not the exception itself.
            cause is PasswordResetRequiredException -> {
                Failure.AuthorizationError(
                    Failure.AuthorizationErrorType.PASSWORD_RESET_REQUIRED,
                    userName = username
                )
            }
            cause is UserNotConfirmedException ||
                this is UserNotConfirmedException -> {
                Failure.AuthorizationError(
                    Failure.AuthorizationErrorType.UNCONFIRMED_USER_SIGN_UP
                )
            }
            cause is CodeMismatchException ||
                this is CodeMismatchException -> {
                Failure.AuthorizationError(
                    Failure.AuthorizationErrorType.INCORRECT_VERIFICATION_CODE
                )
            }
            cause is UsernameExistsException ||
                cause is UsernameExistsException ||
                this is UsernameExistsException -> {
                Failure.AuthorizationError(
                    Failure.AuthorizationErrorType.USERNAME_EXISTS
                )
            }
            // Matched only on the exception itself. Anything unmatched becomes a ServerError with
            // code 0 that wraps the exception.
            this is SessionExpiredException -> Failure.AuthorizationError(Failure.AuthorizationErrorType.SESSION_EXPIRED)
            else -> Failure.ServerError(0, exception = this)
        }

    /**
     * continuation must be assigned before Amplify invokes accept; an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    private class UpdatePhonenumberResultConsumer : Consumer<AuthUpdateAttributeResult> {
        lateinit var continuation: Continuation<Boolean>
        override fun accept(result: AuthUpdateAttributeResult) {
            continuation.resume(true)
        }
    }

    /**
     * Calls toFailure inside repository.run because toFailure is a member extension of the outer
     * class and needs an instance as its dispatch receiver.
     */
    private class UpdatePhonenumberErrorConsumer : Consumer<AuthException> {
        lateinit var continuation: Continuation<Boolean>
        lateinit var repository: CognitoAuthRepositoryImpl
        override fun accept(error: AuthException) {
            continuation.resumeWithException(DataModuleException(repository.run { error.toFailure() }))
        }
    }

    /**
     * Resumes the assigned continuation with true when Amplify calls back; continuation must be
     * set first.
     */
    private class ConfirmPhonenumberAction : Action {
        lateinit var continuation: Continuation<Boolean>
        override fun call() {
            continuation.resume(true)
        }
    }

    /**
     * Maps the error the same way the update error consumer does, through repository.run; both
     * lateinit fields must be set before use.
     */
    private class ConfirmPhonenumberErrorConsumer : Consumer<AuthException> {
        lateinit var continuation: Continuation<Boolean>
        lateinit var repository: CognitoAuthRepositoryImpl
        override fun accept(error: AuthException) {
            continuation.resumeWithException(DataModuleException(repository.run { error.toFailure() }))
        }
    }
}
