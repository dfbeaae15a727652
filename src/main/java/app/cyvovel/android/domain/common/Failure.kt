/*
 * Defines the sealed set of failure kinds, each with an optional message and cause. The kinds
 * cover network, server, authorization, empty-result, permission and unknown errors, plus failures
 * already resolved into snackbar content. A ServerError builds a diagnostic message from its
 * status, request, response and raw body. When constructed, it also records the status and URL as
 * Crashlytics custom keys. Feature-specific failures extend FeatureFailure.
 */
package app.cyvovel.android.domain.common

import androidx.annotation.Keep
import androidx.annotation.StringRes
import androidx.compose.material.SnackbarDuration
import com.google.firebase.crashlytics.FirebaseCrashlytics
import retrofit2.Response

@Keep
sealed class Failure( open val message: String? = null, val cause: Throwable? = null) {

    @Keep
    class NetworkConnection(message: String? = null): Failure(message)

    /**
     * Any part of the message that is missing becomes an empty string. The raw body follows the
     * word "Body" with no separator.
     */
    @Keep
    class ServerError(
        val statusCode: Int,
        val reason: String? = null,
        var title: String? = null,
        val serverMessage: String? = null,
        val response: Response<*>? = null,
        var forceReason: Boolean = false,
        var forceMessage: Boolean = false,
        val exception: Throwable? = null,
        val rawError: String? = null
    ): Failure(
        message = "Server error $statusCode on ${response?.raw()?.request?.url?.toString() ?: ""}\n${response?.raw()?.request?.toString() ?: ""}\n${response?.toString() ?: ""}\nBody${rawError ?: ""}",
        cause = exception
    ) {

        /**
         * This runs for every ServerError, so each new instance overwrites the previous
         * status_code and url keys. If no response is attached, the URL is recorded as empty.
         */
        init {
            FirebaseCrashlytics.getInstance().setCustomKey("status_code", statusCode)
            FirebaseCrashlytics.getInstance().setCustomKey("url", response?.raw()?.request?.url?.toString() ?: "")
        }
    }

    @Keep
    object EmptyResultError: Failure()

    @Keep
    class AuthorizationError(val authorizationErrorType: AuthorizationErrorType, val userName: String? = null): Failure()

    enum class AuthorizationErrorType {
        INCORRECT_VERIFICATION_CODE,
        USERNAME_EXISTS,
        SESSION_EXPIRED,
        PASSWORD_RESET_REQUIRED,
        UNCONFIRMED_USER_SIGN_UP,
        UNCONFIRMED_USER_SIGN_IN
    }

    /**
     * The message overrides the base property, so data-class equality and copy both include it.
     */
    @Keep
    data class ResultError(override val message: String? = null): Failure(message)

    @Keep
    object UnauthorizedError: Failure()

    @Keep
    abstract class FeatureFailure: Failure()

    @Keep
    object RuntimePermissionError: Failure()

    /**
     * Holds content ready to show: a string resource or text, an optional button label with its
     * click handler, and a snackbar duration. Because the handler is a lambda, equality depends on
     * lambda identity.
     */
    @Keep
    data class ResolvedFailure(
        @StringRes val errorRes: Int? = null,
        val resolvedError: String? = null,
        val btn: String? = null,
        val onClick: (() -> Unit)? = null,
        val length: SnackbarDuration? = null
    ) : Failure()

    data class UnknownError(override val message: String? = null) : Failure(message)

}
