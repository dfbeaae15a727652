/*
 * Verifies a multi-factor code through the ConfirmSignIn use case and reports the outcome as
 * loading state, a failure or a verified event. verifyCode sets loading before the call and clears
 * it in both outcome branches. A rejected code, whether signalled as an error or as a non-true
 * result, is reported as CodeVerificationFailure.
 */
package app.cyvovel.android.presentation.features.login.mfaVerification

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.auth.usecases.ConfirmSignIn
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent

class MFAVerificationViewModel(
    private val confirmSignIn: ConfirmSignIn
) : BaseViewModel() {

    val codeVerifiedEvent = SingleLiveEvent<Boolean>()

    /**
     * Marker failure that the fragment matches to show its invalid-code message.
     */
    object CodeVerificationFailure : Failure.FeatureFailure()

    fun verifyCode(verificationCode: String) {
        isLoading(true)

        confirmSignIn(ConfirmSignIn.Params(verificationCode)) {
            it.fold({ failure ->
                isLoading(false)
                // The sign-in service answers a wrong code with an error rather than false.
                val wrongCode = (failure as? Failure.AuthorizationError)?.authorizationErrorType ==
                    Failure.AuthorizationErrorType.INCORRECT_VERIFICATION_CODE
                reportFailure(if (wrongCode) CodeVerificationFailure else failure)
            }) { isCodeVerified ->
                isLoading(false)
                // Treats both false and null as a rejected code.
                if (isCodeVerified != true) {
                    reportFailure(CodeVerificationFailure)
                } else {
                    codeVerifiedEvent.postValue(isCodeVerified)
                }
            }
        }
    }
}
