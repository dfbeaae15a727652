/*
 * Declares the messages for the packages overview screen. Event cases cover user actions, wallet
 * taps and prepayment progress. Effect cases each carry one request, such as navigation, an error
 * or a payment link. State is an immutable snapshot in which every field has a default.
 */
package app.cyvovel.android.presentation.features.main.features.packages.overview

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.pass.models.PassRateType
import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState
import app.cyvovel.android.presentation.features.main.features.packages.PassDefaults
import app.cyvovel.android.presentation.features.main.features.wallet.WalletContract

interface PackagesContract {

    /**
     * Because Event is sealed, an exhaustive when over it must cover all ten cases, including the
     * six declared inside Wallet and Prepayment.
     */
    sealed class Event : UiEvent {

        data class OnScreenStarted(val vehicleId: String?) : Event()

        data object OnBackClicked : Event()

        data class OnPassClicked(val id: String) : Event()

        data object OnPassConfirmed : Event()

        // Grouping only; the nested events extend Event directly.
        sealed class Wallet {

            /**
             * reason is private, so callers cannot read it back, yet it still counts in equals,
             * hashCode and toString.
             */
            data class OnPaymentInfoClicked(private val reason: String) : Event()

            data object OnViewAllTransactionClicked : Event()

            data object OnWalletArrowClicked : Event()
        }

        // Grouping only; the nested events extend Event directly.
        sealed class Prepayment {

            data object AwaitForPrepayment : Event()

            data object OnPrepaymentSuccessful : Event()

            data object OnPrepaymentFailed : Event()
        }
    }

    sealed class Effect : UiEffect {

        data class ProceedReservation(val packageId: String) : Effect()

        data object GoBack : Effect()

        data object ViewAllTransactions : Effect()

        data object ShowPaymentInfo : Effect()

        /**
         * Carries the domain Failure itself rather than a message, so the receiver decides how to
         * present it.
         */
        data class ShowError(val failure: Failure) : Effect()

        data class StartPayment(val link: String) : Effect()
    }

    /**
     * With all defaults, State() means no packages, no availability time, the confirm control
     * hidden and not loading.
     */
    data class State(
        val packages: List<PassPresentation> = emptyList(),
        val carAvailabilityTime: String? = null,
        val walletState: WalletContract.WalletDetailsState = WalletContract.WalletDetailsState(),
        val prepaymentState: WalletContract.PrepaymentState = WalletContract.PrepaymentState(0, ""),
        val confirmVisible: Boolean = false,
        val isLoading: Boolean = false
    ) : UiState {

        data class PassPresentation(
            val id: String?,
            val isSelected: Boolean,
            val isAvailable: Boolean,
            val title: String?,
            val type: PassRateType,
            val subTitle: String?,
            val iconText: String?,
            val description: String?,
            val icon: Int,
            val pricingRows: List<PassDefaults.PricingRow>?,
            val checklist: List<String>,
            val descriptionSubLabel: String?
        )
    }
}
