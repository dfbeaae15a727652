/*
 * Drives the phone code verification screen. When the screen is shown, it loads the stored phone
 * number, requests a code from the repository and starts a countdown before a resend is allowed.
 * Edits to the code update state and enable submission. Submitting verifies the entered code
 * against the value returned by the last request, saves the marketing consent choice and navigates
 * on. The verificationCode and timerJob fields are shared between these flows. Errors become a
 * server message effect when one exists, otherwise a general error effect.
 */
package app.cyvovel.android.presentation.features.signup.screen.phonenumber.codeverification

import androidx.lifecycle.viewModelScope
import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.common.prefs.UserPreferenceHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CodeVerificationViewModel(
    private val userPreferenceHelper: UserPreferenceHelper,
    private val userRepository: UserRepository
) : BaseViewModel<CodeVerificationContract.Event, CodeVerificationContract.State, CodeVerificationContract.Effect>() {

    /**
     * Holds the value returned by the most recent code request. It stays null until a request
     * succeeds, and in that case an empty string is passed on submit.
     */
    private var verificationCode: String? = null
    /**
     * Kept so that a restarted countdown cancels the previous one, rather than two timers
     * overwriting timeUntilResend.
     */
    private var timerJob: Job? = null

    override fun createInitialState(): CodeVerificationContract.State {
        return CodeVerificationContract.State()
    }

    override fun handleEvent(event: CodeVerificationContract.Event) {
        when (event) {
            is CodeVerificationContract.Event.OnScreenShown -> handleScreenShown()
            is CodeVerificationContract.Event.OnCodeEdited -> onCodeEdited(event.code)
            is CodeVerificationContract.Event.OnResendButtonClicked -> resendCode()
            is CodeVerificationContract.Event.OnPrimaryButtonClicked -> submitCode()
        }
    }

    private fun handleError(e: Exception) {
        // Only a DataModuleException carrying a Failure.ServerError yields a message. Any other
        // exception, or a null message, falls through to the general error.
        val serverError = (e as? DataModuleException)?.failure as? Failure.ServerError
        if (serverError?.serverMessage != null) {
            sendEffect { CodeVerificationContract.Effect.ShowError(serverError.serverMessage) }
        } else {
            sendEffect { CodeVerificationContract.Effect.ShowGeneralError }
        }
    }

    private fun onCodeEdited(newCode: String) {
        reduceState {
            copy(
                code = newCode.trim(), isPrimaryButtonEnabled = newCode.isNotBlank()
            )
        }
    }

    private fun submitCode() {
        launchLoading {
            sendEffect { CodeVerificationContract.Effect.HideKeyboard }
            delay(200)
            reduceState { copy(loading = true) }
            try {
                userRepository.verifyPhoneCode(currentState.code, verificationCode.orEmpty())
                userRepository.setMarketingConsent(userPreferenceHelper.isMarketingConsentGranted())
                reduceState { copy(loading = false) }
                sendEffect { CodeVerificationContract.Effect.NavigateNext }
                // The phone is cleared only after both repository calls succeed, so a failure in
                // either leaves it stored for a later resend.
                userPreferenceHelper.clearUserPhone()
            } catch (e: Exception) {
                handleError(e)
            } finally {
                // This also runs after a caught error, so loading is reset on failure.
                reduceState { copy(loading = false) }
            }
        }
    }

    private fun resendCode() {
        requestVerificationCode()
        startResendTimer()
    }

    private fun handleScreenShown() {
        reduceState { copy(code = "", phoneNumber = userPreferenceHelper.getUserPhone().orEmpty()) }
        sendEffect { CodeVerificationContract.Effect.RequestFocus }
        requestVerificationCode()
        startResendTimer()
    }

    private fun requestVerificationCode() {
        launchLoading {
            try {
                // Nothing to request without a stored phone number
                val phone = userPreferenceHelper.getUserPhone() ?: return@launchLoading
                verificationCode = userRepository.sendPhoneVerificationCode(phone)
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    private fun startResendTimer() {
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            // Counts 61 steps, from 60 down to 0, one second apart, so resend unlocks about 61
            // seconds after the start.
            for (second in 60 downTo 0) {
                reduceState { copy(timeUntilResend = second, isResendButtonEnabled = false) }
                delay(1_000)
            }
            reduceState { copy(isResendButtonEnabled = true) }
        }
    }
}
