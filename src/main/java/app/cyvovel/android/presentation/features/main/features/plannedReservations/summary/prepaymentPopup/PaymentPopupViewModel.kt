/*
 * Runs a prepayment popup by routing screen events to a wallet-watching load, a charge-and-verify
 * payment flow, or back navigation. On screen start it reads the reservations summary once, then
 * updates the credit figures on every wallet emission. An add-credits tap charges the summary's
 * prepayment amount and opens a verification session with a return link. It then emits effects to
 * start the payment and close. Each flow keeps its own job, which is cancelled before it is
 * relaunched, so repeated events don't leave two copies of a flow running.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.prepaymentPopup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.wallet.WalletRepository
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.prepaymentPopup.PrepaymentPopupContract.Effect
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.prepaymentPopup.PrepaymentPopupContract.Event
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.prepaymentPopup.PrepaymentPopupContract.State

import kotlinx.coroutines.Job

class PaymentPopupViewModel(
    private val tracking: Tracking,
    private val reservationsRepository: PlannedReservationsRepository,
    private val walletRepository: WalletRepository,
    private val userRepository: UserRepository
) : BaseViewModel<Event, State, Effect>(), LifecycleEventObserver {

    /**
     * Holds the payment flow, so a second tap cancels the first flow before a new charge starts.
     */
    private var currentJob: Job? = null

    /**
     * Holds the wallet collection, restarted on each screen start so only one collector updates
     * the state.
     */
    private var walletJob: Job? = null

    /**
     * Holds the id of the latest charge, set before verification starts.
     */
    private var transactionId : String? = null

    override fun createInitialState() = State()

    override fun handleEvent(event: Event) {
        when (event) {
            is Event.OnScreenStarted -> onScreenStarted()
            is Event.OnAddCreditsPopupClicked -> onAddCreditsPopupClicked()
            is Event.OnBackClicked -> {
                sendEffect { Effect.GoBack }
            }
        }
    }

    private fun onAddCreditsPopupClicked() {
        tracking.log("plan_reservation_add_credits_cta")
        // The loading flag is cleared on error or by the next screen start; the success path
        // leaves it set and closes the popup.
        reduceState { this.copy(isPrimaryButtonLoading = true) }
        try {
            currentJob?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        currentJob = launchLoading(onError =  {
            sendEffect { Effect.ShowError(it) }
            reduceState { this.copy(isPrimaryButtonLoading = false) }
        }) {

            val prepaymentInfo= reservationsRepository.getReservationsSummary().prepaymentInfo
            // With no prepayment info there is nothing to charge, so the flow ends without any
            // effect.
            prepaymentInfo ?: return@launchLoading
            val prepayment = userRepository.chargePayment(
                paymentProfileId = prepaymentInfo.activePaymentProfileId,
                amount = prepaymentInfo.amount,
                class_type = "planned_reservation"
            )

            transactionId = prepayment.id

            // The verification session returns the user to this link, which carries the charge id
            // of the transaction to verify.
            var linkBack = "check://payment-transactions/${prepayment.id}/verify?transactionType=planned_reservation"

            val verification = userRepository.startVerificationSession(
                returnUrl = linkBack,
                prepaymentId = prepayment.id.orEmpty()
            )
            // StartPayment is sent before GoBack, so the payment opens as the popup closes; a null
            // link becomes an empty string.
            sendEffect { Effect.StartPayment(verification.link.orEmpty()) }

            sendEffect { Effect.GoBack }
        }
    }

    private fun onScreenStarted() {
        walletJob?.cancel()
        walletJob = launchLoading {
            reduceState { copy(isPrimaryButtonLoading = false) }
            val prepaymentInfo = reservationsRepository.getReservationsSummary().prepaymentInfo
            walletRepository.getWalletValue().collect {
                // For example, cash 10 plus credit 5 gives 15 current credits; with a prepayment
                // amount of 20, requiredCredits becomes 35.
                val credits = it.cash + it.credit
                 // Without prepayment info, wallet emissions are still collected but the state is
                 // left unchanged.
                 prepaymentInfo?.let { prepaymentInfo ->
                    reduceState {
                        copy(
                            currentCredits = credits,
                            requiredCredits = credits + prepaymentInfo.amount,
                            paymentAmountRequired = prepaymentInfo.amount
                        )
                    }
                }
            }
        }
    }


    /**
     * Lifecycle events are received here but cause no action.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    }
}
