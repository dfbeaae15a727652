/*
 * Declares the contract for a Pro subscription screen: one immutable State holding display text,
 * flags and prepared lists, plus sealed Effect and Event hierarchies. All their members are
 * singleton objects, so a when over either hierarchy can be exhaustive and no member carries data.
 */
package app.cyvovel.android.presentation.features.pro.subscription

import app.cyvovel.android.domain.features.users.usecases.CoinMeterSettings
import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface CheckProSubscriptionContract {

    /**
     * Every field has a default, so State() gives an empty start: blank strings, null settings,
     * empty lists and every flag false. Because all fields are val, each change produces a new
     * instance, for example through copy.
     */
    data class State(
        val userName: String = "",
        val userEmail: String = "",
        val savedAmount: String = "",
        val proSince: String = "",
        val autoRenewDate: String = "",
        val plan: String = "",
        val coinMeterSettings: CoinMeterSettings? = null,
        val isSubscriptionCancellationPopupShown: Boolean = false,
        val proMembershipLines: List<ProMembershipLine> = emptyList(),
        val proMembershipActiveBenefits: List<ProMembershipBenefitPresentation> = emptyList(),
        val isSubscriptionCancellationInProgress: Boolean = false,
        val isCanceledSubscription: Boolean = false,
        val isRenewalInProgress: Boolean = false
    ) : UiState

    /**
     * Effect.ShowCoins and Event.ShowCoins share a simple name, so code that handles both must
     * qualify them with the outer class.
     */
    sealed class Effect : UiEffect {
        object GoBack : Effect()
        object CloseScreen : Effect()
        object ShowCoins : Effect()
        object ShowCancelMembershipError : Effect()
        object ShowRenewedPopup : Effect()
        object ShowRenewMembershipError : Effect()
    }

    sealed class Event : UiEvent {
        object OnScreenStarted : Event()
        object OnCancelSubscriptionConfirmed : Event()
        object OnPrimaryButtonClicked : Event()
        object ClosePopup : Event()
        object OnCloseScreenButtonClicked : Event()
        object ShowCoins : Event()
        object OnRenewButtonClicked : Event()
    }
}
