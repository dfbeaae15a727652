/*
 * Builds the map destination's UI by reading the route arguments, linking the vehicle-detail, map
 * and sector-selection view models through Compose effects, and passing the result to MapScreen.
 * Keyed effects start the route observer when vehicleId changes and set the pending pass when
 * passId changes. A DisposableEffect keeps an observer on the map view model's actions for as long
 * as the owner and view model stay the same. The reservation steps are passed as lambdas in a
 * ReservationUi, and MapScreen chooses which one to invoke.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.presentation.features.main.features.MainViewContract
import app.cyvovel.android.presentation.features.main.features.map.screen.MapNotification
import app.cyvovel.android.presentation.features.main.features.map.screen.MapScreen
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel
import app.cyvovel.android.presentation.features.main.features.map.screen.ReservationUi
import app.cyvovel.android.presentation.features.main.features.map.screen.rememberMapViewWithLifecycle
import app.cyvovel.android.presentation.features.main.features.plannedReservations.sectorSelection.SectorSelectionViewModel
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailScreenViewModel

import org.koin.androidx.compose.koinViewModel

/**
 * Every dependency is fixed at construction, so changed callbacks, uiState or zoom only take
 * effect through a new instance. There are two MainViewModel fields: mainViewModel serves
 * authorization, device location and closest city, while loadingViewModel supplies the loading
 * flag and the summary step's model.
 */
class MapNavDestination(
    private val mapViewModel: MapViewModel,
    private val mainViewModel: MainViewModel,
    private val actions: MainActions,
    private val notification: MapNotification?,
    private val uiState: MainViewContract.MainUiState,
    private val loadingViewModel: MainViewModel,
    private val onLocation: (String) -> Unit,
    private val onPassChanged: (String?, String?) -> Unit,
    private val onSectorChanged: (String?) -> Unit,
    private val composeActions: ComposeMainActions,
    private val controller: NavController,
    private val zoom: Float,
    private val onPhoto: (String) -> Unit,
    private val context: Context,
    private val onGeneralError: (Failure?) -> Unit,
    private val onGeneralNotification: (MapNotification?, Boolean) -> Unit,
) {

    @Composable
    fun AnimatedContentScope.renderContent(backStackEntry: NavBackStackEntry) {
        // All route arguments are read as strings. A missing key or a null arguments bundle gives
        // null, and that null is still used as an effect key and passed on.
        val vehicleId = backStackEntry.arguments?.getString("vehicleId")
        val deepLinkRecognized = backStackEntry.arguments?.getString("source")
        val notificationId = backStackEntry.arguments?.getString("withStatus")
        val passId = backStackEntry.arguments?.getString("passId")
        val mapUiState = mapViewModel.uiStateFlow.collectAsState().value
        val owner = LocalLifecycleOwner.current


        // Koin resolves this against the current ViewModel store owner, so the same instance
        // survives recomposition and is shared by the route observer, the action observer and
        // MapScreen.
        val vehicleDetailViewModel: VehicleDetailScreenViewModel = koinViewModel()
        // Keyed on vehicleId: the vehicle named by the route is selected and the detail effects
        // are observed on the owner.
        LaunchedEffect(vehicleId) {
            MainNavEffectObserver(
                model = vehicleDetailViewModel,
                mapModel = mapViewModel,
                context = context,
                owner = owner,
                actions = actions,
                routeKey = vehicleId,
                routeArg = deepLinkRecognized,
                onRefreshAuthorization = { fromCloud -> mainViewModel.checkAuthorization(fromCloud = fromCloud) },
                onGeneralError = onGeneralError
            ).start()
        }

        // The route's pass is handed to the detail view model, which takes it on its next refresh.
        LaunchedEffect(passId) {
            // This is called on the class rather than on an instance, so the pending pass is
            // shared state. A null passId is set as well, and each change of passId sets it again.
            VehicleDetailScreenViewModel.setPendingPassId(passId)
        }

        // Keyed on owner and view model, so the observer is replaced if either changes. Removing
        // it in onDispose stops actions from reaching a view model this destination no longer
        // shows.
        DisposableEffect(owner, vehicleDetailViewModel) {
            // Only Vehicle actions start a reservation, and a null id is sent as an empty string.
            // Any other action value is ignored.
            val actionObserver = Observer<Any?> { action ->
                (action as? Vehicle)?.let { vehicleDetailViewModel.onStartReservationClicked(it.id.orEmpty(), it.type) }
            }
            mapViewModel.getActions().observe(owner, actionObserver)
            onDispose { mapViewModel.getActions().removeObserver(actionObserver) }
        }

        val mapView = rememberMapViewWithLifecycle()
        // Created at this level so that the map effect observer and the sector-selection step work
        // on one instance.
        val sectorSelectionViewModel: SectorSelectionViewModel = koinViewModel()

        LaunchedEffect(mapViewModel.getEffects()) {
            observeMapEffects(
                mapViewModel = mapViewModel,
                mapView = mapView,
                sectorViewModel = sectorSelectionViewModel
            )
        }

        // A status from the route takes priority. The notification given at construction is used
        // only when statusToNotification yields null.
        val mapNotification = statusToNotification(notificationId) ?: this@MapNavDestination.notification
        val self = uiState.user
        val isLoading = loadingViewModel.loadingState.collectAsState().value
        // Each step is a lambda, so its content object is built only when MapScreen invokes that
        // step, and is built anew on each invocation.
        val reservationUi = ReservationUi(
            dateSelection = { PlannedReservationDateSelectContent(owner, mapViewModel, context, actions).renderContent() },
            passSelection = { PassSelectionContent(mapViewModel, context).renderContent() },
            sectorSelection = { SectorSelectionContent(sectorSelectionViewModel, mapViewModel, context).renderContent() },
            summary = {
                ReservationSummaryContent(
                    owner = owner,
                    mapModel = mapViewModel,
                    actions = actions,
                    context = context,
                    composeActions = composeActions,
                    mainModel = loadingViewModel
                )
            },
            review = { ReservationReviewRoute(actions, mapViewModel, context).renderContent() },
            prepayment = { PaymentPopupContent(owner, mapViewModel, context)() },
            confirmation = { ReservationConfirmedContent(mapViewModel, actions, context)() }
        )
        // zoom is used directly as the map padding in dp, so a zoom of 16f gives 16.dp of padding.
        MapScreen(
            viewModel = mapViewModel,
            uiState = mapUiState,
            mapView = mapView,
            forceProgress = isLoading,
            onVehicleDetailsEvent = VehicleDetailEventDispatcher(vehicleDetailViewModel),
            onGeneralError = onGeneralError,
            onGeneralNotification = onGeneralNotification,
            onDeviceLocation = ForwardLocationHandler(mainViewModel),
            deselectAll = { },
            onClosestCity = CitySelectedHandler(mainViewModel),
            legacyMainActions = composeActions,
            mainActions = actions,
            controller = controller,
            mapPadding = zoom.dp,
            notification = mapNotification,
            user = self,
            reservationUi = reservationUi
        )
    }
}
