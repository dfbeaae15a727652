/*
 * Turns the account-verification screen's events into state changes and one-off effects. The
 * state's mode starts as NOT_VERIFIED and becomes IN_PROGRESS in two cases: the user's risk type
 * is PENDING after the token refresh on screen start, or a verify request returns. Support clicks
 * emit a ShowSupport effect. Failures passed to handleError become ShowError effects.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail.accountVerification

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.AccountVerificationRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.UserRiskType
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.accountVerification.AccountVerificationContract.Effect
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.accountVerification.AccountVerificationContract.Event
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.accountVerification.AccountVerificationContract.Mode
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.accountVerification.AccountVerificationContract.State

class AccountVerificationViewModel(
    private val userRepository: UserRepository,
    private val accountVerificationRepository: AccountVerificationRepository,
) : BaseViewModel<Event, State, Effect>() {

    /**
     * No code here sets the mode back to NOT_VERIFIED once it has become IN_PROGRESS.
     */
    override fun createInitialState(): State = State(
        mode = Mode.NOT_VERIFIED,
    )

    override fun handleEvent(event: Event) {
        when (event) {
            is Event.OnScreenStarted -> handleScreenStarted()
            is Event.OnSupportClicked -> handleSupportClicked()
            is Event.OnVerifyAccountClicked -> handleVerifyAccountClicked()
        }
    }

    /**
     * A failure with a null message still produces a ShowError effect, which then carries an empty
     * string.
     */
    private fun handleError(failure: Failure) {
        sendEffect {
            Effect.ShowError(
                failure.message.orEmpty(),
            )
        }
    }

    private fun handleScreenStarted() {
        launchLoading {
            val user = userRepository.refreshToken()
            // Any other risk type leaves the mode as it already was.
            if (user.riskType == UserRiskType.PENDING) {
                reduceState { copy(mode = Mode.IN_PROGRESS) }
            }
        }
    }

    private fun handleSupportClicked() {
        launchLoading(
            onError = { handleError(it) },
        ) {
            sendEffect { Effect.ShowSupport }
        }
    }

    private fun handleVerifyAccountClicked() {
        launchLoading(
            onLoading = { isLoading ->
                reduceState { copy(isVerificationRequestIsInProgress = isLoading) }
            },
            onError = { handleError(it) },
        ) {
            accountVerificationRepository.verifyAccount()
            // Placed after verifyAccount, so the mode changes only once that call has returned.
            reduceState { copy(mode = Mode.IN_PROGRESS) }
        }
    }
}
