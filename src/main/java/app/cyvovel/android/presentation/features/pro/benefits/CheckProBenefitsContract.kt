/*
 * Declares what the pro-benefits screen and its logic exchange: UI events come in, one immutable
 * State says what to render, and Effects carry one-shot outcomes such as going back, opening
 * payment methods or showing an error.
 */
package app.cyvovel.android.presentation.features.pro.benefits

import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface CheckProBenefitsContract {
    sealed class Event : UiEvent {

        data object OnScreenStarted : Event()
        data object OnAcceptTrial : Event()
        data object OnBackButtonClicked : Event()
        data object OnStartTrialButtonClicked : Event()
        data object OnCancelTrialPopup : Event()
        data object OnShowPaymentMethod : Event()
    }

    /**
     * Defaults describe the screen before anything has loaded: no payment method, primary button
     * enabled, no popup, and a null trial flag and payment status meaning not yet known.
     */
    data class State(
        val paymentMethod: PaymentMethodPresentation? = null,
        val isPaymentMethodLoading: Boolean = false,
        val isMembershipCreating: Boolean = false,
        val isPrimaryButtonEnabled: Boolean = true,
        val isConfirmationPopupShown: Boolean = false,
        val subscriptionPrice: String = "",
        val isUserHasFreeTrial: Boolean? = null,
        val paymentStatus: PaymentStatus? = null,
    ) : UiState

    /**
     * Each effect is a singleton with no fields, so a consumer can match it in a when without
     * reading any data.
     */
    sealed class Effect : UiEffect {
        object GoBack : Effect()
        object ShowCheckProPurchased : Effect()
        object ShowPaymentMethods : Effect()
        object ShowGeneralError : Effect()
    }

    data class PaymentMethodPresentation(
        val isPersonal: Boolean,
        val name: String,
        val method: String,
    )

    enum class PaymentStatus {
        /** User hasn't added a payment method yet. */
        EMPTY,

        /** Payment method is not supported. */
        NOT_SUPPORTED,

        /** Payment method is added and supported. */
        CORRECT,
    }
}
