/*
 * Declares the menu screen's contract as three nested types: an immutable State snapshot, the
 * Event values that user actions produce, and the one-shot Effect values sent back out. State is
 * plain data with defaults, except for one derived lock flag. That flag combines a stored
 * timestamp with a Firebase Remote Config boolean. Event and Effect are sealed, so a `when` over
 * either can be exhaustive without an else branch.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.usecases.CoinMeterSettings
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState
import app.cyvovel.android.presentation.features.support.Source
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

interface MenuContract {
    /**
     * Every field has a default, so `State()` is a valid empty starting state and later values are
     * meant to come from `copy`.
     */
    data class State(
        val email: String? = "",
        val firstName: String? = "",
        val userId: String = "",
        val favorites: Set<String> = emptySet(),
        val showAddressItem: Boolean = false,
        val showCompleteSignupItem: Boolean = false,
        val loggedOut: Boolean = false,
        val unreadItems: String? = null,
        val userPromo: List<String>? = null,
        val referralCode: String? = null,
        val parkingScoreLabel: String? = null,
        val loading: Boolean = false,
        val lockActiveUntil: Long = 0L,
        val isProUser: Boolean? = null,
        val isPlannedReservationsBannerShown: Boolean = false,
        val inviterReward: String = "",
        val parkingScore: Int? = null,
        val positiveParkingLabel: String? = null,
        val negativeParkingLabel: String? = null,
        val userCreditBalance: String = "",
        val coinMeterSettings: CoinMeterSettings? = null,
        val subscriptionPrice: String = "",
    ) : UiState {

        /**
         * Being declared in the class body and not the constructor, this value is left out of
         * equals, hashCode, toString and copy. Each copied State reads the remote flag again on
         * first access.
         */
        private val lockRemotelyEnabled: Boolean by lazy {
            Firebase.remoteConfig.getBoolean("safetyLockEnabled")
        }

        /**
         * This is re-evaluated on every read against the wall clock. For example, with the default
         * lockActiveUntil of 0, the time check always passes, so the result equals the remote
         * flag.
         */
        val isLockActive: Boolean
            get() = System.currentTimeMillis() >= lockActiveUntil && lockRemotelyEnabled

    }

    /**
     * Each case carries no data, so all of them are singletons compared by identity.
     */
    sealed class Event : UiEvent {
        object OnScreenStarted : Event()
        object OnCloseMenuClicked : Event()
        object OnLogoutClicked : Event()
        object OnContactSupportClicked : Event()
        object OnBannerClicked : Event()
        object OnFinishSignupClicked : Event()
        object OnSettingsClicked : Event()
        object OnTutorialClicked : Event()
        object OnFaqClicked : Event()
        object OnTripsClicked : Event()
        object OnInvoicesClicked : Event()
        object OnPaymentMethodsClicked : Event()
        object OnPromoBlockClicked : Event()
        object OnPromoRedeemClicked : Event()
        object ShowCoins : Event()
        object OnParkingScoreClicked : Event()
        object OnAlchogolLockClicked : Event()
        object OnProMenuItemClicked : Event()
        object OnRideCreditsClicked : Event()
        object OnSharePromoClicked : Event()
    }

    /**
     * Data objects give readable toString output. ShowSupport and ShowError are the only cases
     * that carry payloads.
     */
    sealed class Effect : UiEffect {
        data object CloseMenu : Effect()
        data object ShowTutorial : Effect()
        data object ShowFaq : Effect()
        data object ShowTrips : Effect()
        data object ShowInvoices : Effect()
        data object ShowPaymentMethods : Effect()
        data object ShowPlannedReservations : Effect()
        data object ShowPromo : Effect()
        data object ShowCoins : Effect()
        data object ShowParkingScore : Effect()
        data object ShowAlchogolLock : Effect()
        data object ShowProBenefits : Effect()
        data object ShowProSubscriptionDetails : Effect()
        data object ProceedWithSignup : Effect()
        data object OpenSettings : Effect()
        data object ShowRideCredits : Effect()
        data object SharePromo : Effect()
        data object OnPromoRedeemClicked : Effect()
        /**
         * The vehicle, trip and vehicle type are nullable, so support can be opened without any
         * ride context.
         */
        data class ShowSupport(
            val source: Source,
            val vehicleId: String?,
            val tripId: String?,
            val vehicleType: VehicleType?,
        ) : Effect()

        data object LogOut : Effect()
        data class ShowError(val failure: Failure) : Effect()
    }
}
