/*
 * Checks a verification code and a new password, then calls the ConfirmPasswordReset use case and
 * reports the outcome. A check that fails reports a FieldValidationFailure through reportFailure.
 * A use-case failure is reported as returned, and a result other than true is reported as
 * CodeVerificationFailure. A true result is posted to confirmationEvent. isLoading is set to true
 * just before the call and back to false in both callback branches, so the loading state clears
 * whether the call succeeds or fails.
 */
package app.cyvovel.android.presentation.features.login.confirmForgotPassword

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.auth.usecases.ConfirmPasswordReset
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.ext.digitPattern
import app.cyvovel.android.presentation.common.ext.letterPattern
import app.cyvovel.android.presentation.common.ext.nonWhitespacePattern
import app.cyvovel.android.presentation.common.ext.specialCharPattern
import app.cyvovel.android.presentation.common.ext.uppercasePattern
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent

class ConfirmForgotPasswordViewModel(
    private val confirmPasswordReset: ConfirmPasswordReset
) : BaseViewModel() {
    /**
     * Only true is ever posted, because a false or null result reports CodeVerificationFailure
     * instead.
     */
    val confirmationEvent = SingleLiveEvent<Boolean>()

    fun providePasswordConfirmationDetails(email: String?, code: String, newPassword: String) {
        // An empty or whitespace-only code stops here before the password is checked, and CODE is
        // marked empty rather than invalid.
        if (code.isBlank())
            return reportFailure(
                FieldValidationFailure(
                    Field.CODE,
                    true,
                    false
                )
            )

        val patterns = arrayOf(
            nonWhitespacePattern(),
            uppercasePattern(),
            digitPattern(),
            letterPattern(),
            specialCharPattern()
        )
        // Each pattern is applied with matches(), so it has to accept the whole password rather
        // than a substring.
        val passwordMatchResults = patterns.map { it.matcher(newPassword).matches() }

        // Password needs at least 9 characters and must match every pattern
        if (newPassword.length < 9 || !passwordMatchResults.all { it })
            // Any failed password check is marked invalid, not empty. An empty password (length 0,
            // below 9) also ends up here with isInvalid true.
            return reportFailure(
                FieldValidationFailure(
                    Field.PASSWORD,
                    false,
                    true
                )
            )

        isLoading(true)

        confirmPasswordReset(
            ConfirmPasswordReset.Params(
                email,
                code,
                newPassword
            )
        ) {
            it.fold(
                { failure ->
                    isLoading(false)
                    reportFailure(failure)
                }
            ) { previousPasswordIsValid ->
                isLoading(false)

                // Both false and null count as a rejected code.
                if (previousPasswordIsValid != true) {
                    reportFailure(CodeVerificationFailure)
                } else {
                    confirmationEvent.postValue(previousPasswordIsValid)
                }
            }
        }
    }

    enum class Field {
        CODE, PASSWORD
    }

    /**
     * The checks in this class set isEmpty and isInvalid. isExternalInvalid keeps its default of
     * false here.
     */
    class FieldValidationFailure(
        val forField: Field,
        val isEmpty: Boolean,
        val isInvalid: Boolean,
        val isExternalInvalid: Boolean = false
    ) : Failure.FeatureFailure()

    object CodeVerificationFailure : Failure.FeatureFailure()
}
