/*
 * Drives a signup step where the user enters a token for a payment provider and submits it to
 * create a business payment profile. Screen events arrive in handleEvent, which updates State
 * through reduceState, tracks analytics and emits Effects for navigation and errors. Proceeding
 * first validates the token, then calls the use case. Success clears the stored provider and moves
 * on, while failure sends an error effect chosen by network reachability.
 */
package app.cyvovel.android.presentation.features.signup.screen.payment.shuttel

import app.cyvovel.android.data.common.NetworkHandler
import app.cyvovel.android.domain.features.payment.usecases.CreatePaymentProfile
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileType
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.features.main.deeplinks.ShuttelHelper
import app.cyvovel.android.presentation.features.signup.screen.payment.shuttel.ShuttelContract.Effect
import app.cyvovel.android.presentation.features.signup.screen.payment.shuttel.ShuttelContract.Event
import app.cyvovel.android.presentation.features.signup.screen.payment.shuttel.ShuttelContract.State

class ShuttelViewModel(
    private val tracking: Tracking,
    private val shuttelHelper: ShuttelHelper,
    private val shuttelStateProvider: ShuttelStateProvider,
    private val createPaymentProfile: CreatePaymentProfile,
    private val networkHandler: NetworkHandler,
) : BaseViewModel<Event, State, Effect>() {
    override fun createInitialState(): State = State()

    override fun handleEvent(event: Event) {
        when (event) {
            is Event.OnScreenStarted -> {
                // Prefills the form from the helper. A missing provider becomes "Shuttel" and a
                // missing token becomes an empty string, so State never holds null here.
                reduceState {
                    copy(
                        provider = shuttelHelper.getPaymentProvider() ?: "Shuttel",
                        token = shuttelHelper.getToken() ?: "",
                    )
                }
            }

            is Event.OnProceedButtonClicked -> {
                tracking.trackEvent(TrackingEvent.signupInputShuttelCta)
                // A non-null result is a validation error to show instead of submitting
                val error = with(shuttelStateProvider) { getTokenError() }
                if (error != null) {
                    // Only the error is stored. No request starts and loading is left unchanged.
                    reduceState { copy(error = error) }
                } else {
                    createShuttelPayment()
                }
            }

            is Event.GoBack -> {
                tracking.trackEvent(TrackingEvent.signupInputShuttelReturn)
            }

            is Event.OnTokenChanged -> {
                reduceState {
                    copy(token = event.newToken)
                }
            }

            is Event.OnSkipButtonClicked -> {
                // The provider is cleared before skipping, just as on the success path.
                shuttelHelper.clearPaymentProvider()
                sendEffect { Effect.Skip }
            }

            is Event.OnTokenFieldFocusChanged -> {
                if (event.isFocussed) {
                    tracking.trackEvent(TrackingEvent.signupInputShuttelInt)
                }
            }
        }
    }

    private fun createShuttelPayment() {
        // Loading turns on before the request. The failure, success and exception branches each
        // turn it back off.
        reduceState { copy(loading = true) }
        try {
            // The outcome comes back through the callback. The try only catches exceptions thrown
            // while this call runs, not ones raised later in the callback.
            createPaymentProfile(
                params = CreatePaymentProfile.Params(
                    method = "SHUTTEL".lowercase(),
                    type = UserPaymentProfileType.BUSINESS,
                    cardNumber = currentState.token,
                    provider = shuttelHelper.getPaymentProvider() ?: "Shuttel",
                ),
            ) {
                it.fold(
                    { failure ->
                        tracking.error(failure)
                        handleError()
                        reduceState { copy(loading = false) }
                    },
                    {
                        // The provider is cleared only on success, so after a failure it is still
                        // there for another attempt.
                        shuttelHelper.clearPaymentProvider()
                        sendEffect { Effect.GoNext }
                        reduceState { copy(loading = false) }
                    },
                )
            }
        } catch (e: Exception) {
            tracking.logException(e)
            handleError()
            reduceState { copy(loading = false) }
        }
    }

    private fun handleError() {
        // If the internet is reachable, the failure is shown as a general error. With no
        // connection, the user sees the network error instead.
        if (networkHandler.isInternetReachable()) {
            sendEffect { Effect.ShowGeneralError }
        } else {
            sendEffect { Effect.ShowNetworkError }
        }
    }
}
