/*
 * Routes of the main navigation graph, most of which draw nothing of their own. A LaunchedEffect
 * runs once per entry into composition, or again when its key changes. It then does one of three
 * things: replaces the route with the real destination by popping the route inclusively, opens an
 * activity or custom tab and pops, or just pops. LoginScreen, TripSummaryScreen, MapFiltersScreen
 * and TripScreen instead wrap an existing composable and wire its callbacks to MainActions.
 * AboutScreen draws its own content inside BackRowColumn. Route arguments are read from the
 * arguments bundle of the current back stack entry.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.navOptions
import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.openCustomTab
import app.cyvovel.android.presentation.features.account.AccountActivity
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel
import app.cyvovel.android.presentation.features.main.features.map.screen.ui.MapFilterPopup
import app.cyvovel.android.presentation.features.main.features.trip.currentTrip.CurrentTripScreen
import app.cyvovel.android.presentation.features.main.features.trip.tripDetail.TripDetailScreen
import app.cyvovel.android.presentation.features.main.features.welcome.WelcomeScreen
import app.cyvovel.android.presentation.features.signup.screen.SignupStep
import app.cyvovel.android.presentation.features.support.Source

/*
 * The screens that MainNavGraph names under its own names, each handing on to the screen or
 * activity of the app that shows it.
 */

/** Log in or sign up, with the social provider of the route when there is one. */
@Composable
internal fun LoginScreen(mainActions: MainActions, onGeneralError: (Failure?) -> Unit, onAuthRefresh: (Boolean) -> Unit) {
    // Null when the current entry carries no socialSource argument. WelcomeScreen then gets no
    // provider.
    val socialSource = mainActions.navController.currentBackStackEntry?.arguments?.getString("socialSource")
    WelcomeScreen(
        mainActions = mainActions,
        socialAuthProvider = socialSource,
        onFailure = onGeneralError,
        onLoginSuccess = { onAuthRefresh(true) },
    )
}

/** The account settings live in the account activity. */
@Composable
internal fun SettingsScreen(context: Context, mainActions: MainActions) {
    // Keyed on Unit, so the activity starts once while this route stays in composition. Popping
    // right away removes the empty route, so going back from the activity does not return to it.
    LaunchedEffect(Unit) {
        context.startActivity(Intent(context, AccountActivity::class.java))
        mainActions.pop()
    }
}

/** Help is the support screen, opened from the navigation. */
@Composable
internal fun HelpScreen(mainActions: MainActions, context: Context, legacyMainActions: ComposeMainActions) {
    // popUpTo the help route with inclusive removes the help entry as the support screen is
    // pushed, so Back skips it.
    LaunchedEffect(Unit) {
        mainActions.navigateTo(
            mainActions.supportScreenUri(source = Source.NAVIGATION.toString()),
            navOptions { popUpTo(mainActions.helpRoute().toString()) { inclusive = true } },
        )
    }
}

/** The app's name and version. */
@Composable
internal fun AboutScreen(context: Context, mainActions: MainActions) {
    // versionName can be null, and orEmpty below then shows an empty line.
    val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
    // The back arrow drawn by BackRowColumn pops this route.
    BackRowColumn(mainActions) {
        Text(context.applicationInfo.loadLabel(context.packageManager).toString(), style = MaterialTheme.typography.titleLarge)
        Text(version.orEmpty(), style = MaterialTheme.typography.bodyMedium)
    }
}

/** The vehicles near the user are the ones the map shows around the user's location. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun NearbyVehiclesScreen(mapViewModel: MapViewModel, mainActions: MainActions) {
    LaunchedEffect(Unit) {
        // Sends the map view model the same event as its location button, then replaces this route
        // with the map.
        mapViewModel.handleEvent(MapViewContract.Event.OnLocationButtonClicked)
        mainActions.navigateTo(
            mainActions.mapUri(),
            navOptions { popUpTo(mainActions.nearbyVehiclesRoute().toString()) { inclusive = true } },
        )
    }
}

/** The legacy screens run in the main navigation host of the activity. */
@Composable
internal fun LegacyScreen(legacyNavController: NavController?, mainActions: MainActions, context: Context) {
    // Keyed on the controller. When it is null the route is popped at once; otherwise this
    // composable shows nothing.
    LaunchedEffect(legacyNavController) {
        if (legacyNavController == null) mainActions.pop()
    }
}

/** The summary of a finished trip. */
@Composable
internal fun TripSummaryScreen(onGeneralError: (Failure?) -> Unit, mainActions: MainActions) {
    // The trips link pushes the past-trip selector on top, and closing pops this route.
    TripDetailScreen(
        onNavigateToTrips = { mainActions.navigateTo(mainActions.pastTripSelectorUri()) },
        args = null,
        onGeneralError = onGeneralError,
        onRequestClose = { mainActions.pop() },
    )
}

/** The vehicle-type filter of the map. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun MapFiltersScreen(mainActions: MainActions, mapViewModel: MapViewModel) {
    // collectAsState recomposes the popup whenever the filter presentations change. Each toggle
    // goes back to the view model as an event.
    val state = mapViewModel.getFilterPresentations().collectAsState().value
    MapFilterPopup(
        filterPopupPresentation = state.mapFilterPresentation,
        onFilterStateChanged = { type, selected ->
            mapViewModel.handleEvent(MapViewContract.Event.OnMapFilterStateChanged(type, selected))
        },
        onPopupDismissed = { mainActions.pop() },
    )
}

/** The ride in progress; ending it opens the end-trip flow. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun TripScreen(mainActions: MainActions, legacyMainActions: ComposeMainActions, context: Context, mapViewModel: MapViewModel) {
    // The end-trip route needs both ids. The vehicle id comes from the vehicle when there is one
    // and from the trip otherwise. If either id is null, requesting the end does nothing.
    CurrentTripScreen(
        mainActions = mainActions,
        onGeneralError = { },
        requestTripEnd = { trip, vehicle, _, _ ->
            val vehicleId = vehicle?.id ?: trip.vehicleId
            val tripId = trip.tripId
            if (vehicleId != null && tripId != null) mainActions.navigateTo(mainActions.endTripUri(vehicleId, tripId))
        },
        opSaddleRequestSend = { },
        requestCoinsFromCloud = { },
        endEnabled = true,
    )
}

/** The details of a vehicle show in the map's vehicle sheet. */
@Composable
internal fun VehicleDetailsScreen(onGeneralError: (Failure?) -> Unit, mainActions: MainActions) {
    // Keyed on the id, so a new vehicleId argument navigates again. A null id is passed on to
    // mapUri as it is.
    val vehicleId = mainActions.navController.currentBackStackEntry?.arguments?.getString("vehicleId")
    LaunchedEffect(vehicleId) {
        mainActions.navigateTo(
            mainActions.mapUri(vehicleId = vehicleId),
            navOptions { popUpTo(mainActions.vehicleDetailsRoute().toString()) { inclusive = true } },
        )
    }
}

@Composable
internal fun LoadingScreen() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/** Adding a payment method is the payment step of the sign-up flow. */
@Composable
internal fun AddPaymentScreen(onGeneralError: (Failure?) -> Unit, mainActions: MainActions) {
    // Replaces this route with the sign-up flow opened at its PAYMENT step, named by the enum
    // constant's name.
    LaunchedEffect(Unit) {
        mainActions.navigateTo(
            mainActions.signupUri(step = SignupStep.PAYMENT.name),
            navOptions { popUpTo(mainActions.addPaymentRoute().toString()) { inclusive = true } },
        )
    }
}

/** The frequently asked questions are a web page. */
@Composable
internal fun FaqScreen(mainActions: MainActions, context: Context) {
    // Opens the localized FAQ address in a custom tab and pops this route, which has no content of
    // its own.
    LaunchedEffect(Unit) {
        context.openCustomTab(localizedStringById(R.string.faq_url))
        mainActions.pop()
    }
}

/**
 * A full-screen column padded below the status bar. It holds a back arrow that pops the current
 * route, then the given content, with items 8 dp apart.
 */
@Composable
private fun BackRowColumn(mainActions: MainActions, content: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Icon(
            painterResource(R.drawable.ic_arrow_left),
            contentDescription = null,
            modifier = Modifier.clickable { mainActions.pop() },
        )
        content()
    }
}
