/*
 * Drives the reservation summary screen by turning UI events and the lifecycle ON_START into calls
 * on the planned-reservations repository, state changes through reduceState, and one-off effects
 * through sendEffect. On screen start it loads the summary properties from the state provider,
 * then reads the summary's prepayment info. Only when that info has an amount does it collect the
 * user's payment profiles to show the active method. The primary button either routes to
 * prepayment or confirms the reservation directly, and a successful payment confirms it and sends
 * GoNext. Both Back and the cancellation popup cancel the reservation, and failures go through
 * handleTheError.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.summary

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.payment.usecases.GetUserPaymentProfiles
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepository
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileMethod
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileType
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.features.account.paymentMethod.SettingPaymentMethodsContract
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.ReservationSummaryContract.Effect
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.ReservationSummaryContract.Event
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.ReservationSummaryContract.State
import app.cyvovel.android.presentation.features.pro.benefits.CheckProBenefitsContract

class ReservationSummaryViewModel(
    private val tracking: Tracking,
    private val getUserPaymentProfiles: GetUserPaymentProfiles,
    private val stateProvider: ReservationSummaryStateProvider,
    private val reservationsRepository: PlannedReservationsRepository
) : BaseViewModel<Event, State, Effect>(), LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Screen start runs both from the lifecycle and from Event.OnScreenStarted, so every start
        // re-reads the summary and resets both progress flags.
        if (event == Lifecycle.Event.ON_START) onScreenStarted()
    }

    override fun createInitialState(): State = State()

    override fun handleEvent(event: Event) {
        when (event) {
            is Event.OnScreenStarted -> onScreenStarted()
            is Event.OnBackClicked -> onBackClicked()
            is Event.OnCancelClicked -> {
                tracking.log("plan_reservation_cancel_cta")
                // The cancel button only opens the popup; the cancel request runs when the popup's
                // proceed event follows.
                sendEffect { Effect.ShowCancellationPopup }
            }
            is Event.OnPrimaryButtonClicked -> onPrimaryButtonClicked()
            is Event.CancellationPopup.OnGoBackClicked -> {
                // Nothing to do
            }
            is Event.CancellationPopup.OnProceedClicked -> cancelReservation()
            is Event.OnPaymentMethodClicked -> onPaymentMethodClicked()
            is Event.OnShowTariffsClicked -> onTariffsExtraClicked()
            is Event.OnTermsClicked -> onTermsClicked()
            is Event.OnPaymentSucceed ->
                launchLoading {
                    // The id is fetched fresh from the repository; a null id ends the block early
                    // with no confirm call, no effect and no flag change.
                    val reservationId = reservationsRepository.getReservationsSummary().reservationId
                    // Exceptions are caught here, so this path always shows UnknownError instead
                    // of the mapping in handleTheError.
                    try {
                        reservationsRepository.confirmReservation(reservationId ?: return@launchLoading)
                        sendEffect { Effect.GoNext }
                    } catch (ex: Exception) {
                        // Any exception here clears the confirmation flag and sends an error effect.
                        reduceState { copy(isConfirmationInProgress = false) }
                        sendEffect { Effect.ShowError(Failure.UnknownError()) }
                    }
                }
            is Event.OnPaymentFailed -> onPaymentFailed()
            else -> {
                // Do nothing
            }
        }
    }

    private fun onPaymentFailed() {
        // A failed payment clears the confirmation flag and shows the generic unknown error.
        reduceState { copy(isConfirmationInProgress = false) }
        sendEffect { Effect.ShowError(Failure.UnknownError()) }
    }

    private fun onPaymentMethodClicked() {
        SettingPaymentMethodsContract.forMode(SettingPaymentMethodsContract.Mode.ACTIVATION)
        sendEffect { Effect.ShowPaymentMethods }
    }

    private fun cancelReservation() {
        reduceState { copy(isCancellationInProgress = true) }
        // The cancellation flag is raised before the request starts and is cleared after the
        // cancel call returns or fails.
        launchLoading(onError = { failure ->
            reduceState { copy(isCancellationInProgress = false) }
            handleTheError()(failure)
        }) {
            val reservationId = reservationsRepository.getReservationsSummary().reservationId
            reservationsRepository.cancelReservation(reservationId)
            // CancelFlow is sent before the flag is cleared; on failure the onError lambda clears
            // the flag first and then delegates to handleTheError.
            sendEffect { Effect.CancelFlow }
            reduceState { copy(isCancellationInProgress = false) }
        }
    }

    private fun onPrimaryButtonClicked() {
        // This flag is set by onScreenStarted from the summary's prepayment info.
        if (state.value.isPrepaymentRequired) {
            sendEffect { Effect.GoToPrepayment }
        } else {
            tracking.log("plan_reservation_confirm_cta")
            launchLoading(onError = handleTheError()) {
                // A null id becomes an empty string, so confirmReservation is still called, unlike
                // the OnPaymentSucceed path, which skips confirmation on null.
                val reservationId = reservationsRepository.getReservationsSummary().reservationId ?: ""
                reservationsRepository.confirmReservation(reservationId)
                sendEffect { Effect.SkipPrepayment }
                reduceState { copy(isConfirmationInProgress = false) }
            }
        }
    }

    private fun onTermsClicked() {
        sendEffect { Effect.ShowTerms }
    }

    private fun onTariffsExtraClicked() {
        sendEffect { Effect.ShowTariffs }
    }

    private fun onBackClicked() {
        // Back cancels the reservation before navigating; GoBack is sent only after
        // cancelReservation returns.
        launchLoading(onError = handleTheError()) {
            val reservationId = reservationsRepository.getReservationsSummary().reservationId
            reservationsRepository.cancelReservation(reservationId)
            reduceState { copy(isConfirmationInProgress = false) }
            sendEffect { Effect.GoBack }
        }
    }

    private fun onScreenStarted() {
        tracking.log("plan_reservation_overview_screen")
        // Both flags are reset before loading, so a screen shown again does not keep a stale
        // progress state.
        reduceState { copy(isConfirmationInProgress = false, isCancellationInProgress = false) }
        launchLoading(onError = handleTheError()) {
            setProperties()
            val prepaymentRequired = reservationsRepository.getReservationsSummary().prepaymentInfo
            // Example: null prepaymentInfo gives false, non-null info whose hasAmount() is false
            // gives false, and only non-null info with an amount gives true and starts the payment
            // profile collection.
            reduceState { copy(isPrepaymentRequired = prepaymentRequired != null && prepaymentRequired.hasAmount()) }
            if (state.value.isPrepaymentRequired) {
                // setPayment suspends while it collects the profiles flow, so this loading block
                // does not finish until that flow completes.
                setPayment()
            }
        }
    }

    private suspend fun setPayment() {
        // Each emission replaces the shown method. With no active profile, the name and the card
        // type are empty.
        getUserPaymentProfiles.execute(GetUserPaymentProfiles.Params())?.collect {
            // Only a profile whose active is exactly true counts; null is treated as inactive, and
            // the first match wins.
            val activePaymentMethod = it.firstOrNull { profile -> profile.active == true }

            val paymentMethod = CheckProBenefitsContract.PaymentMethodPresentation(
                isPersonal = activePaymentMethod?.type == UserPaymentProfileType.PERSONAL,
                name = activePaymentMethod?.last4?.let { "●●●● $it" }.orEmpty(),
                method = paymentMethodName(activePaymentMethod?.method),
            )

            reduceState { copy(paymentMethod = paymentMethod) }
        }
    }

    private fun setProperties() {
        // The provider's states are copied into the state as they are.
        reduceState { copy(summaryProperties = stateProvider.states) }
    }

    /**
     * Two methods get display names, any other uses its enum name, and null gives an empty string.
     */
    private fun paymentMethodName(method: UserPaymentProfileMethod?): String {
        return when (method) {
            UserPaymentProfileMethod.NSBC -> "NS-Business Card"
            UserPaymentProfileMethod.SHUTTEL -> "Shuttel Card"
            else -> method?.name.orEmpty()
        }
    }

    private fun handleTheError(): (Failure) -> Unit = { failure ->
        if (failure is Failure.ServerError && !failure.reason.isNullOrEmpty()) {
            sendEffect {
                failure.forceReason = true
                Effect.ShowError(failure)
            }
        } else {
            sendEffect { Effect.ShowError(Failure.ResolvedFailure(R.string.vehicle_detail_unlock_error)) }
        }
    }
}
