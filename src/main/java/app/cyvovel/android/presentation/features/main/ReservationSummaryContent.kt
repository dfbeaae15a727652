/*
 * Hosts the planned-reservation summary screen. It gets a ReservationSummaryViewModel through
 * Koin, renders its state, and maps each effect it emits onto the map view model, navigation
 * actions, activity calls or a dialog. Before moving to prepayment, it subscribes to the main view
 * model's authorization and user-updated streams, so payment results come back to the summary view
 * model as events. Effects are collected in one coroutine for the composable's lifetime. The view
 * model follows the owner's lifecycle, and the forever-observer is removed on dispose.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.users.models.PaymentStatus
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.ext.localizedString
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.ext.showDialog
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.features.account.AccountPage
import app.cyvovel.android.presentation.features.main.features.MainViewContract
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.ReservationSummaryContract
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.ReservationSummaryScreen
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.ReservationSummaryViewModel
import app.cyvovel.android.presentation.features.onboarding.Onboarding
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import kotlin.reflect.KClass

@OptIn(KoinInternalApi::class)
@Composable
fun ReservationSummaryContent(
    owner: LifecycleOwner,
    mapModel: MapViewModel,
    actions: MainActions,
    context: Context,
    composeActions: ComposeMainActions,
    mainModel: MainViewModel,
) {
    // Throws IllegalStateException when no ViewModelStoreOwner is provided. That owner decides how
    // long the view model lives.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // Uses Koin's root scope, so Koin must already be started when this composable runs.
    val scope = GlobalContext.get().scopeRegistry.rootScope
    // The constant keys keep this lookup from re-running on recomposition. ViewModelProvider
    // returns the instance already held by the store owner, so the same view model is reused while
    // that store lives.
    val viewModel: ReservationSummaryViewModel = remember(null, null) {
        val vmClazz: KClass<ReservationSummaryViewModel> = ReservationSummaryViewModel::class
        val factory = getViewModelFactory(viewModelStoreOwner, vmClazz, null, null, scope = scope)
        ViewModelProvider(viewModelStoreOwner, factory)[vmClazz.java]
    }
    // Remembered so that the add and remove calls below act on one instance. Any value that is not
    // a summary event is dropped.
    val authorizationObserver = remember {
        Observer<Any?> { (it as? ReservationSummaryContract.Event)?.let(viewModel::handleEvent) }
    }
    val userUpdatedObserver = remember {
        Observer<Any?> { userInfo ->
            if (userInfo is MainViewContract.PaymentStatusInfo && userInfo.paymentType == "planned_reservation") {
                when (userInfo.status) {
                    PaymentStatus.PAID -> viewModel.handleEvent(ReservationSummaryContract.Event.OnPaymentSucceed)
                    PaymentStatus.FAILED -> viewModel.handleEvent(ReservationSummaryContract.Event.OnPaymentFailed)
                    else -> {}
                }
            }
        }
    }
    // Keyed on Unit, so collection starts once and is cancelled only when the composable leaves
    // composition.
    LaunchedEffect(Unit) {
        viewModel.effects.collect { effect ->
            when (effect) {
                is ReservationSummaryContract.Effect.CancelFlow -> {
                    mapModel.handleEvent(MapViewContract.Event.OnPlannedReservationFlowCanceled)
                }
                is ReservationSummaryContract.Effect.GoBack -> {
                    mapModel.handleEvent(MapViewContract.Event.GoToPreviousReservationStep)
                }
                is ReservationSummaryContract.Effect.ShowTariffs -> {
                    actions.navigateTo(actions.plannedReservationTariffsUri())
                }
                is ReservationSummaryContract.Effect.ShowTerms -> {
                    // Does nothing when the context does not resolve to an activity.
                    context.findActivity()?.let { activity ->
                        Onboarding.logEvent(activity, "planned_reservation_terms")
                    }
                }
                is ReservationSummaryContract.Effect.ShowPaymentMethods -> {
                    composeActions.navigateToAccount.invoke(AccountPage.PAYMENT_ACTIVATION, true)
                }
                is ReservationSummaryContract.Effect.GoToPrepayment -> {
                    // Removing before adding keeps a repeated GoToPrepayment from registering the
                    // same observer twice. This observer has no lifecycle, so the dispose block
                    // below has to remove it.
                    mainModel.authorizationEvent.removeObserver(authorizationObserver)
                    mainModel.authorizationEvent.observeForever(authorizationObserver)
                    mainModel.userUpdatedEvent.removeObserver(userUpdatedObserver)
                    // Bound to owner, so LiveData drops this observer once owner is destroyed.
                    mainModel.userUpdatedEvent.observe(owner, userUpdatedObserver)
                    mapModel.handleEvent(MapViewContract.Event.GoToNextReservationStep)
                }
                is ReservationSummaryContract.Effect.SkipPrepayment -> {
                    mapModel.handleEvent(MapViewContract.Event.GoToReservationConfirmation)
                }
                is ReservationSummaryContract.Effect.ShowError -> {
                    context.findActivity()?.showFailure(effect.failure)
                }
                is ReservationSummaryContract.Effect.GoNext -> {
                    mapModel.handleEvent(MapViewContract.Event.OnPlannedReservationPaymentSucceed)
                }
                is ReservationSummaryContract.Effect.ShowCancellationPopup -> {
                    // The proceed and go-back buttons report back to the summary view model as
                    // CancellationPopup events.
                    context.showDialog(
                        title = localizedStringWithContext(context, R.string.planned_reservations_cancel_upcoming_alert_title),
                        message = localizedString(R.string.planned_reservations_cancel_in_time),
                        positiveTxt = localizedStringWithContext(context, R.string.planned_reservations_cancel_upcoming_confirm),
                        positiveClickListener = ReservationSummaryProceedCallback(viewModel),
                        negativeTxt = localizedStringWithContext(context, R.string.planned_reservations_cancel_upcoming_back),
                        negativeClickListener = ReservationSummaryGoBackCallback(viewModel),
                        dismissable = true
                    )
                }
            }
        }
    }
    // Registers the view model as a lifecycle observer of owner. A different owner re-runs this
    // block and moves the registration.
    DisposableEffect(owner) {
        owner.lifecycle.addObserver(viewModel)
        onDispose {
            owner.lifecycle.removeObserver(viewModel)
        }
    }
    // Needed because observeForever has no lifecycle that would unregister the observer
    // automatically.
    DisposableEffect(mainModel) {
        onDispose {
            mainModel.authorizationEvent.removeObserver(authorizationObserver)
        }
    }
    // collectAsState recomposes the screen on each new state, and UI events go straight back to
    // the view model.
    ReservationSummaryScreen(viewModel.state.collectAsState().value, viewModel::handleEvent)
}
