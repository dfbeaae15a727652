/*
 * Drives the screen shown after a Pro purchase: handleEvent sends each contract event to a handler
 * that first logs an analytics event and then either updates state or emits a one-time effect. On
 * start, it loads the user, sets their first name in state, waits half a second and then turns
 * confetti on. Share reads the active membership price from the repository and emits it as a
 * formatted Share effect.
 */
package app.cyvovel.android.presentation.features.pro.purchased

import app.cyvovel.android.domain.features.pro.CheckProRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.formatPrice
import app.cyvovel.android.presentation.common.ext.launchLoading
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull

class CheckProPurchasedViewModel(
    private val tracking: Tracking,
    private val userRepository: UserRepository,
    private val checkProRepository: CheckProRepository,
) : BaseViewModel<ProPurchasedContract.Event, ProPurchasedContract.State, ProPurchasedContract.Effect>() {

    private fun handleScreenStarted() {
        tracking.log("get_pro_confirmation_screen")
        launchLoading {
            val user = userRepository.getUser()
            // A null first name becomes an empty string, the same as the State default.
            reduceState { copy(userName = user.firstName ?: "") }
            // Confetti turns on only after the name has loaded and 500 ms have passed.
            delay(500)
            reduceState { copy(isConfettiShown = true) }
        }
    }

    private fun handlePrimaryButtonClick() {
        tracking.log("get_pro_confirmation_close_cta")
        sendEffect { ProPurchasedContract.Effect.Close }
    }

    private fun handleShareButtonClick() {
        tracking.log("get_pro_confirmation_share_cta")
        launchLoading {
            checkProRepository.observeActiveMembership()
                // Errors are swallowed; no share effect is sent in that case.
                .catch { }
                .filterNotNull()
                .collect { price ->
                    sendEffect { ProPurchasedContract.Effect.Share(price.amount.formatPrice()) }
                }
        }
    }

    /**
     * Starts with an empty name and no confetti.
     */
    override fun createInitialState() = ProPurchasedContract.State()

    override fun handleEvent(event: ProPurchasedContract.Event) {
        when (event) {
            is ProPurchasedContract.Event.OnScreenStarted -> handleScreenStarted()
            is ProPurchasedContract.Event.OnPrimaryButtonClicked -> handlePrimaryButtonClick()
            is ProPurchasedContract.Event.OnShareButtonClicked -> handleShareButtonClick()
        }
    }
}
