/*
 * Groups the main screen's types: the state snapshot the UI renders, an access level, one-off
 * effects and the payment result that ValidatePrepaymentUpdate posts to userUpdatedEvent.
 */
package app.cyvovel.android.presentation.features.main.features

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.PaymentStatus
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.features.main.MainViewModel
import app.cyvovel.android.presentation.features.main.features.map.screen.MapNotification
import app.cyvovel.android.presentation.features.main.features.trip.tripDetail.TripDetailArgs

interface MainViewContract{
    /**
     * The defaults describe a blank screen: not loading, no user or failure, sheet hidden and no
     * trip end requested. The nullable fields stay null until the code sets them.
     */
    data class MainUiState (
        val loading: Boolean = false,
        val user: User? = null,
        val failure: Failure? = null,
        val bottomSheetShouldBeVisible: Boolean = false,
        val tripDetail: TripDetailArgs? = null,
        val fullAccess: ACCESS? = null,
        val tripEndRequested: Boolean = false,
        val blockingViewHeight: Float? = null,
        val mapNotification: MapNotification? = null
    )

    enum class ACCESS {
        FULL, INCOMPLETE, APP_UPDATE, NONE
    }

    /**
     * Sealed, so a when over Effect is exhaustive with just these two cases.
     */
    sealed class Effect : UiEffect {
        data object AwaitForPayment : Effect()
        data class ShowNotification(val notificationData: MainViewModel.NotificationData) : Effect()
    }

    /**
     * The status is PAID or FAILED when it is built by ValidatePrepaymentUpdate.
     */
    data class PaymentStatusInfo (
        val id: String,
        val paymentType: String,
        val status: PaymentStatus
    )
}
