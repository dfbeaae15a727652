/*
 * Composable destination body that shows the packages screen and links it to the main and vehicle
 * detail view models. Both view models come from Koin. Prepayment results from the main view
 * model's user-updated stream become packages events. Each packages effect becomes navigation, an
 * error callback, a custom tab or an analytics log. A payment start registers an observer on the
 * authorization stream, so an await-for-payment effect moves the packages flow into waiting, and
 * that observer is removed when the entry leaves composition. Loading starts again whenever the
 * route arguments or the selected pass change.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Observer
import androidx.navigation.NavBackStackEntry

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.PaymentStatus
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.common.ext.openCustomTab
import app.cyvovel.android.presentation.features.main.features.MainViewContract
import app.cyvovel.android.presentation.features.main.features.packages.overview.PackagesContract
import app.cyvovel.android.presentation.features.main.features.packages.overview.PackagesViewModel
import app.cyvovel.android.presentation.features.main.features.packages.overview.PackagesScreen
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailScreenViewModel
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsContract
import app.cyvovel.android.presentation.features.onboarding.Onboarding

import org.koin.androidx.compose.koinViewModel

@Composable
internal fun AnimatedContentScope.PackagesNavEntry(
    backStackEntry: NavBackStackEntry,
    mainViewModel: MainViewModel,
    actions: MainActions,
    context: Context,
    onError: (Failure) -> Unit,
) {
    val vehicleDetailViewModel = koinViewModel<VehicleDetailScreenViewModel>()
    val packagesViewModel = koinViewModel<PackagesViewModel>()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner. If the owner changes, the old observer is removed in onDispose
    // and a new one is registered.
    DisposableEffect(lifecycleOwner) {
        val userUpdatedObserver = Observer<Any?> {
            // Only package prepayment results count here. PAID and FAILED map to packages events,
            // and every other status is ignored.
            if (it is MainViewContract.PaymentStatusInfo && it.paymentType == "package_prepayment") {
                when (it.status) {
                    PaymentStatus.PAID -> packagesViewModel.handleEvent(PackagesContract.Event.Prepayment.OnPrepaymentSuccessful)
                    PaymentStatus.FAILED -> packagesViewModel.handleEvent(PackagesContract.Event.Prepayment.OnPrepaymentFailed)
                    else -> Unit
                }
            }
        }
        mainViewModel.userUpdatedEvent.observe(lifecycleOwner, userUpdatedObserver)
        onDispose { mainViewModel.userUpdatedEvent.removeObserver(userUpdatedObserver) }
    }
    // Remembered so the same instance is added on StartPayment and removed on dispose. A new
    // lambda on each recomposition could never be removed.
    val awaitPaymentObserver = remember {
        Observer<Any?> { effect ->
            if (effect is MainViewContract.Effect.AwaitForPayment) {
                packagesViewModel.handleEvent(PackagesContract.Event.Prepayment.AwaitForPrepayment)
            }
        }
    }
    // The Unit key makes this run once. It removes the forever-observer only when the entry leaves
    // composition, because observeForever is not bound to any lifecycle.
    DisposableEffect(Unit) {
        onDispose { mainViewModel.authorizationEvent.removeObserver(awaitPaymentObserver) }
    }
    // The Unit key keeps effect collection running for as long as the entry is composed, without
    // restarting on recomposition.
    LaunchedEffect(Unit) {
        packagesViewModel.effects.collect { effect ->
            when (effect) {
                is PackagesContract.Effect.ProceedReservation -> {
                    // Passes the chosen package to the vehicle detail view model before popping
                    // back.
                    vehicleDetailViewModel.handleEvent(
                        VehicleDetailsContract.Event.OnPassConfirmed(effect.packageId),
                    )
                    actions.onPopBackStack()
                }

                is PackagesContract.Effect.StartPayment -> {
                    // Registered before the tab opens, so the observer does not depend on this
                    // screen's lifecycle state. If StartPayment repeats, LiveData ignores the
                    // second add of the same observer.
                    mainViewModel.authorizationEvent.observeForever(awaitPaymentObserver)
                    context.findActivity()?.openCustomTab(effect.link)
                }

                is PackagesContract.Effect.GoBack -> {
                    actions.onPopBackStack()
                }

                is PackagesContract.Effect.ShowError -> {
                    onError(effect.failure)
                }

                is PackagesContract.Effect.ViewAllTransactions -> {
                    actions.navigateTo(actions.walletTransactionsUri())
                }

                is PackagesContract.Effect.ShowPaymentInfo -> {
                    context.findActivity()?.let { Onboarding.logEvent(it, "car_reservation_prepayment_info") }
                }
            }
        }
    }
    // Both arguments may be absent. vehicleId is then passed on as null, and vehicleType only
    // serves as an effect key.
    val vehicleId = backStackEntry.arguments?.getString("vehicleId")
    val vehicleType = backStackEntry.arguments?.getString("vehicleType")
    val detailsState by vehicleDetailViewModel.state.collectAsState()
    val selectedPassId = detailsState.selectedPassIdOrDefault
    // Sends OnScreenStarted again whenever the vehicle, its type or the pass selected in vehicle
    // details changes, so a new selection reloads the packages.
    LaunchedEffect(vehicleId, vehicleType, selectedPassId) {
        packagesViewModel.handleEvent(
            PackagesContract.Event.OnScreenStarted(vehicleId),
        )
    }
    // Recomposes on each packages state emission, and the screen sends user actions back through
    // handleEvent.
    PackagesScreen(
        state = packagesViewModel.state.collectAsState().value,
        onEvent = packagesViewModel::handleEvent,
    )
}
