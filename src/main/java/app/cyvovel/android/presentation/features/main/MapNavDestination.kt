package app.cyvovel.android.presentation.features.main

import android.content.Context

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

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
 * Builds the map route's content and hands each reservation step to MapScreen as a slot in
 * ReservationUi.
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
    private val context: Context
) {

    @Composable
    fun AnimatedContentScope.renderContent(backStackEntry: NavBackStackEntry) {
        // Any of these route arguments may be null if the route was opened without it. The
        // notification id is read from the "withStatus" argument.
        val vehicleId = backStackEntry.arguments?.getString("vehicleId")
        val deepLinkRecognized = backStackEntry.arguments?.getString("source")
        val notificationId = backStackEntry.arguments?.getString("withStatus")
        val passId = backStackEntry.arguments?.getString("passId")
        val mapUiState = mapViewModel.uiStateFlow.collectAsState().value
        val owner = LocalLifecycleOwner.current

        // Keyed on Unit, so the notification-driven pass selection runs once per entry into
        // composition.
        LaunchedEffect(Unit) {
            PassSelectionEffect(
                notificationId = notificationId,
                mapViewModel = mapViewModel
            ).invoke(this)
        }

        // koinViewModel resolves against the current ViewModelStoreOwner, so the same instance is
        // returned on every recomposition.
        val vehicleDetailViewModel: VehicleDetailScreenViewModel = koinViewModel()
        // Keyed on vehicleId: a new id cancels the running effect and starts another one.
        LaunchedEffect(vehicleId) {
            VehicleLaunchEffect(
                vehicleId = vehicleId,
                vehicleDetailViewModel = vehicleDetailViewModel,
                owner = owner,
                mapViewModel = mapViewModel,
                deepLinkRecognized = deepLinkRecognized,
                actions = actions,
                onPhoto = onPhoto,
                context = context,
                onLocation = onLocation
            ).invoke(this)
        }

        // This runs on every recomposition, so the detail view model always receives the latest
        // collected map state.
        vehicleDetailViewModel.updateData(
            vehicle = mapUiState.vehicle,
            future = mapUiState.future,
            activeOrNext = mapUiState.activeOrNext,
            rented = mapUiState.rented,
            rentedWhatDetail = mapUiState.rentedWhatDetail,
            passId = passId
        )

        mapViewModel.navigationEvents.observe(owner) { action ->
            ReservationStarter(vehicleDetailViewModel).startReservation(action)
        }

        val mapView = rememberMapViewWithLifecycle()
        val sectorSelectionViewModel: SectorSelectionViewModel = koinViewModel()

        // Restarts only if the map view model exposes a different effects instance.
        LaunchedEffect(mapViewModel.effects) {
            MapSectorsEffect(
                mapViewModel = mapViewModel,
                mapView = mapView,
                sectorSelectionViewModel = sectorSelectionViewModel
            ).invoke(this)
        }

        val legal = actions.isCurrentRoute(actions.legalRoute())
        // A status taken from the route argument wins. The injected notification is used only when
        // that argument maps to nothing.
        val mapNotification = notificationId.statusToNotification() ?: this@MapNavDestination.notification
        val self = uiState.user
        val isLoading = loadingViewModel.loadingState.collectAsState().value
        // Each lambda builds a new content object whenever its slot is composed.
        val reservationUi = ReservationUi(
            dateSelection = { ReservationDateContent(owner, mapViewModel, context, actions).renderContent() },
            passSelection = { ReservationPassContent(mapViewModel, context).renderContent() },
            sectorSelection = { SectorSelectionContent(sectorSelectionViewModel, mapViewModel, context).renderContent() },
            summary = {
                ReservationSummaryContent(
                    owner = owner,
                    mapViewModel = mapViewModel,
                    actions = actions,
                    context = context,
                    composeActions = composeActions,
                    loadingViewModel = loadingViewModel
                ).Content()
            },
            review = { ReservationReviewContent(actions, mapViewModel, context).renderContent() },
            prepayment = { ReservationPrepaymentContent(owner, mapViewModel, context).renderPaymentPopup() },
            confirmation = { ReservationConfirmedContent(mapViewModel, actions, context).renderReservationConfirmed() }
        )
        MapScreen(
            viewModel = mapViewModel,
            uiState = mapUiState,
            mapView = mapView,
            onEvent = EventForwarder(vehicleDetailViewModel)::forwardEvent,
            passSelectedAction = onLocation,
            passChangedAction = onPassChanged,
            selectedOperatorIdFromLocationSearch = LocationForwarder(mainViewModel)::forwardLocation,
            onSectorChanged = onSectorChanged,
            onCityChanged = CitySelector(mainViewModel)::onCitySelected,
            composeActions = composeActions,
            actions = actions,
            controller = controller,
            zoom = zoom,
            notification = mapNotification,
            legal = legal,
            self = self,
            isLoading = isLoading,
            reservationUi = reservationUi
        )
    }
}
