/*
 * Builds the app's main Compose navigation host. Each destination is registered under a route
 * string that MainActions supplies, with its typed arguments declared, and each one gets the
 * shared state it needs. Two view models are resolved once per composition, MapViewModel from the
 * activity and MainViewModel from the current owner, and both are handed to several destinations
 * so they work on the same instances. A destination-change listener on navController decides
 * whether the back-arrow row above the host is shown, and asks for an app review each time the map
 * becomes current. Authorization effects from MainViewModel are observed for as long as the graph
 * is composed and become in-app notifications. Two top-level helpers compare the last path
 * segments of URIs and turn a status string into a dialog notification.
 */
package app.cyvovel.android.presentation.features.main

import androidx.navigation.navOptions
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.features.main.features.damages.DamagesScreen
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.annotatedLocalizedStringRes
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.features.main.features.MainViewContract
import app.cyvovel.android.presentation.features.main.features.menu.MenuScreen
import app.cyvovel.android.presentation.features.main.features.map.screen.MapNotification
import app.cyvovel.android.presentation.features.main.features.map.screen.MapNotificationPage
import app.cyvovel.android.presentation.features.main.features.map.screen.MapNotificationStyle
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel
import app.cyvovel.android.presentation.features.main.features.qr.addQrGraph
import app.cyvovel.android.presentation.features.main.features.wallet.WalletNavigation
import app.cyvovel.android.presentation.features.main.features.wallet.WalletNavigation.graph
import app.cyvovel.android.presentation.features.main.features.wallet.promos.claim.PromoClaimNavigation.addToGraph
import app.cyvovel.android.presentation.features.main.features.wallet.promos.claim.succeed.PromoClaimSucceedNavigation.graph
import app.cyvovel.android.presentation.features.main.features.wallet.promos.claim.PromoClaimNavigation
import app.cyvovel.android.presentation.features.main.features.wallet.promos.claim.succeed.PromoClaimSucceedNavigation
import org.koin.androidx.compose.getViewModel

/**
 * Hosts every main destination below an optional back-arrow row. navController defaults to a
 * controller remembered for this composition, and the back arrow, the listener and several
 * destinations all act on it. legacyNavController may be null; the map destination then falls back
 * to navController. viewHeight defaults to 0.dp and reaches the map only as a raw float.
 * onRequestAppReview is called from the destination listener, not from any screen.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MainNavGraph(
    navController: NavHostController = rememberNavController(),
    uiState: MainViewContract.MainUiState,
    mainActions: MainActions,
    startDestination: String,
    onGeneralError: (Failure?) -> Unit,
    onGeneralNotification: (MapNotification?, Boolean) -> Unit,
    notification: MapNotification?,
    legacyViewModel: MainViewModel,
    legacyNavController: NavController?,
    legacyMainActions: ComposeMainActions,
    legacyOnTripEnd: (String?) -> Unit,
    viewHeight: Dp = 0.dp,
    onAuthRefresh: (Boolean) -> Unit,
    onRequestAppReview: () -> Unit,
) {
    // Read once here, in composable scope, because the observer lambda below runs outside
    // composition where LocalContext cannot be read; the same context goes to many destinations.
    val localContext = LocalContext.current
    // Starts hidden and changes only in the navController listener; the AnimatedVisibility row
    // reads it, so each change animates the arrow in or out.
    var showBackButton by remember { mutableStateOf(false) }

    LaunchedEffect(legacyNavController) {
        legacyNavController?.addOnDestinationChangedListener { _, _, _ -> }
    }

    // Keyed on navController, so a new listener is added only when the controller instance
    // changes. NavController also calls a newly added listener at once if a destination is already
    // current, so the initial route is handled too.
    LaunchedEffect(navController) {
        // The flag is reset first, so only the menu route leaves the arrow showing. For example,
        // map to menu sets false then true; menu to settings sets false and nothing sets it back.
        navController.addOnDestinationChangedListener { _, _, _ ->
            showBackButton = false
            // The two routes are different, so at most one branch runs. The review request fires
            // on every arrival at the map, including arrivals by popping back to it.
            if (mainActions.isCurrentRoute(mainActions.mapRoute())) {
                onRequestAppReview()
            } else if (mainActions.isCurrentRoute(mainActions.menuRoute())) {
                showBackButton = true
            }
        }
    }

    // The map view model is scoped to the activity so it is shared with other screens
    val mapViewModel = getViewModel<MapViewModel>(viewModelStoreOwner = LocalContext.current as ComponentActivity)
    // Resolved from the ViewModelStoreOwner in scope where MainNavGraph is called, because this
    // call sits outside NavHost and not in a destination's back stack entry. This instance goes to
    // the map as loadingViewModel and to the package destination; the legacyViewModel parameter of
    // the same type is a separate argument.
    val viewModel = getViewModel<MainViewModel>()

    // Only ShowNotification values are handled; any other emitted value falls through the when and
    // is ignored.
    val authorizationObserver = Observer<Any?> {
        when (it) {
            is MainViewContract.Effect.ShowNotification -> {
                // apply makes notificationData the receiver. Its hashCode, written as a decimal
                // string, is the second argument, so two data values whose hashCode is equal
                // produce the same string.
                it.notificationData.apply {
                    // The in-app request happens before any system notification is cancelled. When
                    // notificationId is null, the request still goes out and nothing is cancelled.
                    viewModel.requestNotification(
                        this,
                        this.hashCode().toString(),
                    )
                    (localContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).apply {
                        // Dismiss the system notifications that carry the same id
                        it.notificationData.notificationId?.let { notificationId ->
                            this.activeNotifications.filter {
                                // Matching is on id alone, while cancel passes each notification's
                                // own tag, because NotificationManager removes a notification only
                                // when both tag and id match. For example, active notifications
                                // with id 7 and tags "a" and null are both removed when
                                // notificationId is 7.
                                it.id == notificationId
                            }.forEach {
                                this.cancel(it.tag, it.id)
                            }
                        }
                    }
                }
            }
        }
    }
    // Keyed on the view model, so the observer of the first composition is added once and removed
    // when the graph leaves the composition, rather than a new one being added on each recomposition.
    DisposableEffect(viewModel) {
        // observeForever is not bound to a lifecycle, so events still arrive while the activity is
        // stopped; the onDispose removal is the only thing that detaches the observer.
        viewModel.authorizationEvent.observeForever(authorizationObserver)
        onDispose { viewModel.authorizationEvent.removeObserver(authorizationObserver) }
    }

    // The arrow row sits above the NavHost in the same Column, so while the row is visible the
    // host is pushed down by the row's height instead of being overlaid.
    Column(modifier = Modifier.fillMaxSize()) {
        // With no transitions given, AnimatedVisibility in a Column uses its defaults, a fade
        // combined with a vertical expand or shrink.
        AnimatedVisibility(visible = showBackButton) {
            // background comes before statusBarsPadding, so the background colour fills behind the
            // status bar while the arrow is laid out below it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.background)
                    .statusBarsPadding()
                    .padding(horizontal = 0.dp),
            ) {
                // A tap pops navController, not legacyNavController. The image has a null
                // contentDescription, so accessibility services give it no label.
                Image(
                    painterResource(R.drawable.ic_arrow_left),
                    modifier = Modifier
                        .padding(start = 24.dp, top = 16.dp, bottom = 16.dp)
                        .clickable { navController.popBackStack() },
                    contentDescription = null,
                )
            }
        }

        // The four default transitions from mainActions apply to every destination that does not
        // pass its own. Those that do pass their own slide up on entry, fade out when covered,
        // fade in when uncovered and slide down when popped. Every route is the toString() of a
        // value from mainActions, so the argument placeholders in those strings must match the
        // navArgument names declared beside them.
        NavHost(
            navController = navController,
            startDestination = startDestination,
            modifier = Modifier.background(MaterialTheme.colorScheme.background),
            enterTransition = mainActions.enterTransition(),
            popEnterTransition = mainActions.enterTransition(),
            exitTransition = mainActions.exitTransition(),
            popExitTransition = mainActions.exitTransition(),
        ) {
            // socialSource is a nullable string, so a route without it still matches and the
            // argument reads as null.
            composable(
                mainActions.loginRoute().toString(),
                arguments = listOf(
                    navArgument("socialSource") {
                        type = NavType.StringType
                        nullable = true
                    },
                ),
            ) {
                LoginScreen(mainActions, onGeneralError, onAuthRefresh)
            }

            // The home route declares the same nullable socialSource argument and renders the same
            // LoginScreen with the same callbacks as the login route.
            composable(
                mainActions.homeRoute().toString(),
                arguments = listOf(
                    navArgument("socialSource") {
                        type = NavType.StringType
                        nullable = true
                    },
                ),
            ) {
                LoginScreen(mainActions, onGeneralError, onAuthRefresh)
            }

            // The menu route is the only one for which the navController listener shows the back
            // arrow.
            composable(mainActions.menuRoute().toString()) {
                MenuScreen(onGeneralError, mainActions, legacyMainActions)
            }

            composable(mainActions.settingsRoute().toString()) {
                SettingsScreen(localContext, mainActions)
            }

            composable(
                mainActions.helpRoute().toString(),
                enterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Up) },
                exitTransition = { fadeOut() },
                popEnterTransition = { fadeIn() },
                popExitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Down) },
            ) {
                HelpScreen(mainActions, localContext, legacyMainActions)
            }

            composable(mainActions.aboutRoute().toString()) {
                AboutScreen(localContext, mainActions)
            }

            // Receives the activity-scoped mapViewModel, the same instance that the map, trip,
            // end-trip, filters, tariffs and destination-input screens receive.
            composable(
                mainActions.nearbyVehiclesRoute().toString(),
                enterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Up) },
                exitTransition = { fadeOut() },
                popEnterTransition = { fadeIn() },
                popExitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Down) },
            ) {
                NearbyVehiclesScreen(mapViewModel, mainActions)
            }

            composable(
                mainActions.legacyRoute().toString(),
                enterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Up) },
                exitTransition = { fadeOut() },
                popEnterTransition = { fadeIn() },
                popExitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Down) },
            ) {
                // legacyNavController is passed as is and may be null here; this destination has
                // no fallback to navController.
                LegacyScreen(legacyNavController, mainActions, localContext)
            }

            // BoolType arguments cannot be nullable, so isPhotoRequired is made optional by its
            // default of false. The three string arguments are nullable and read as null when left
            // out of the route.
            composable(
                mainActions.damagesRoute().toString(),
                arguments = listOf(
                    navArgument("vehicleId") {
                        type = NavType.StringType
                        nullable = true
                    },
                    navArgument("vehicleType") {
                        type = NavType.StringType
                        nullable = true
                    },
                    navArgument("header") {
                        type = NavType.StringType
                        nullable = true
                    },
                    navArgument("isPhotoRequired") {
                        type = NavType.BoolType
                        defaultValue = false
                    },
                ),
            ) {
                // The vehicle's own damage report (no header) runs the location, type and photo
                // steps; a reported issue with its header asks for the photo alone.
                val damagesVehicleId = it.arguments?.getString("vehicleId")
                // Example: vehicleId "v1" with no header gives DamagesScreen. The same vehicleId
                // with a header, or no vehicleId at all, takes the else branch.
                if (it.arguments?.getString("header") == null && damagesVehicleId != null) {
                    DamagesScreen(
                        onGeneralError = onGeneralError,
                        mainActions = mainActions,
                        vehicleId = damagesVehicleId,
                        type = VehicleType.findByName(it.arguments?.getString("vehicleType")),
                        // The submitted report leaves the back stack, so going back from the result
                        // does not land on a report that is already sent.
                        onDamageSubmitted = {
                            mainActions.navigateTo(
                                mainActions.damageSubmissionResultUri(),
                                navOptions { popUpTo(mainActions.damagesRoute().toString()) { inclusive = true } },
                            )
                        },
                    )
                } else {
                    // with makes DamageSubmitHeaderContent the receiver, and the back stack entry
                    // is passed on so that composeDamageSubmitHeader can read the route arguments
                    // itself.
                    with(DamageSubmitHeaderContent(mainActions)) { composeDamageSubmitHeader(it) }
                }
            }

            // Registers the QR destinations in this same graph with navController. The callback
            // reserves the scanned vehicle through the shared mapViewModel with instantReserve set
            // to true, passing the source that the QR graph reports.
            addQrGraph(navController, mainActions, onGeneralError) { vehicleId, source ->
                mapViewModel.reserveVehicle(vehicleId, source, instantReserve = true)
            }

            // All seven signup arguments are nullable strings, so any subset of them can be left
            // out of the route.
            composable(
                mainActions.signupRoute().toString(),
                arguments = listOf(
                    navArgument("step") {
                        type = NavType.StringType
                        nullable = true
                    },
                    navArgument("verificationCode") {
                        type = NavType.StringType
                        nullable = true
                    },
                    navArgument("paymentReferrer") {
                        type = NavType.StringType
                        nullable = true
                    },
                    navArgument("paymentReferenceNumber") {
                        type = NavType.StringType
                        nullable = true
                    },
                    navArgument("verifyProfileId") {
                        type = NavType.StringType
                        nullable = true
                    },
                    navArgument("userName") {
                        type = NavType.StringType
                        nullable = true
                    },
                    navArgument("paymentProfileType") {
                        type = NavType.StringType
                        nullable = true
                    },
                ),
            ) {
                // A new renderer is built each time this destination recomposes.
                // renderSignupScreen receives the animated content scope and the back stack entry,
                // and reads the arguments from that entry.
                MainNavGraphSignupRenderer(onGeneralError, mainActions, onAuthRefresh, uiState, localContext)
                    .renderSignupScreen(this, it)
            }

            // All four map arguments are nullable strings, so the plain map route and one carrying
            // vehicle, source, status or pass values resolve to this same destination.
            composable(
                mainActions.mapRoute().toString(),
                arguments = listOf(
                    navArgument("vehicleId") {
                        type = NavType.StringType
                        nullable = true
                    },
                    navArgument("source") {
                        type = NavType.StringType
                        nullable = true
                    },
                    navArgument("withStatus") {
                        type = NavType.StringType
                        nullable = true
                    },
                    navArgument("passId") {
                        type = NavType.StringType
                        nullable = true
                    },
                ),
            ) {
                // The map gets both view models: the legacyViewModel parameter as mainViewModel
                // and the locally resolved one as loadingViewModel. Its controller is
                // legacyNavController, or navController when that is null. zoom takes the bare
                // number of viewHeight, so 640.dp gives 640f and the default gives 0f. onLocation,
                // onPassChanged and onSectorChanged do nothing. onPhoto navigates to the trip
                // photo destination for the given tripId.
                with(
                    MapNavDestination(
                        mapViewModel = mapViewModel,
                        mainViewModel = legacyViewModel,
                        actions = mainActions,
                        notification = notification,
                        uiState = uiState,
                        loadingViewModel = viewModel,
                        onLocation = { },
                        onPassChanged = { _, _ -> },
                        onSectorChanged = { },
                        composeActions = legacyMainActions,
                        controller = legacyNavController ?: navController,
                        zoom = viewHeight.value,
                        onPhoto = { tripId -> mainActions.navigateTo(mainActions.tripPhotoUri(tripId)) },
                        context = localContext,
                        onGeneralError = onGeneralError,
                        onGeneralNotification = onGeneralNotification,
                    ),
                ) { renderContent(it) }
            }

            composable(
                mainActions.tripSummaryRoute().toString(),
                arguments = listOf(
                    navArgument("tripId") {
                        type = NavType.StringType
                        nullable = true
                    },
                ),
            ) {
                TripSummaryScreen(onGeneralError, mainActions)
            }

            composable(mainActions.mapFiltersRoute().toString()) {
                MapFiltersScreen(mainActions, mapViewModel)
            }

            // The trip route takes optional vehicleId and tripId and uses the slide-up and
            // slide-down transitions.
            composable(
                mainActions.tripRoute().toString(),
                arguments = listOf(
                    navArgument("vehicleId") {
                        type = NavType.StringType
                        nullable = true
                    },
                    navArgument("tripId") {
                        type = NavType.StringType
                        nullable = true
                    },
                ),
                enterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Up) },
                exitTransition = { fadeOut() },
                popEnterTransition = { fadeIn() },
                popExitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Down) },
            ) {
                TripScreen(mainActions, legacyMainActions, localContext, mapViewModel)
            }

            composable(
                mainActions.endTripRoute().toString(),
                arguments = listOf(
                    navArgument("vehicleId") {
                        type = NavType.StringType
                        nullable = true
                    },
                    navArgument("tripId") {
                        type = NavType.StringType
                        nullable = true
                    },
                    navArgument("vehicleType") {
                        type = NavType.StringType
                        nullable = true
                    },
                    navArgument("source") {
                        type = NavType.StringType
                        nullable = true
                    },
                ),
                enterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Up) },
                exitTransition = { fadeOut() },
                popEnterTransition = { fadeIn() },
                popExitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Down) },
            ) {
                // The EndTripRouteContent instance is built here and then called with the animated
                // content scope and the back stack entry, which carries the four optional end-trip
                // arguments.
                EndTripRouteContent(mainActions, legacyMainActions, localContext, mapViewModel)(this, it)
            }

            composable(
                mainActions.loadingRoute().toString(),
                enterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Up) },
                exitTransition = { fadeOut() },
                popEnterTransition = { fadeIn() },
                popExitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Down) },
            ) {
                LoadingScreen()
            }

            composable(
                mainActions.passesRoute().toString(),
                enterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Up) },
                exitTransition = { fadeOut() },
                popEnterTransition = { fadeIn() },
                popExitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Down) },
            ) {
                // onEvent is a no-op here, so every event from this screen is dropped. The
                // package-active destination below forwards Failure events to onGeneralError
                // instead.
                ActivePackageDestination(onEvent = { }, actions = mainActions)
            }

            // with makes each object the dispatch receiver, so graph and addToGraph resolve to
            // that object's member extension on this NavGraphBuilder. The two calls named graph
            // therefore go to different objects even though both names are imported.
            with(WalletNavigation) { graph(mainActions) }
            with(PromoClaimNavigation) { addToGraph(mainActions) }
            with(PromoClaimSucceedNavigation) { graph(mainActions) }

            // The four issue-report arguments are nullable strings, so callers can preselect a
            // category, a subcategory or both, or neither.
            composable(
                mainActions.reportIssueRoute().toString(),
                arguments = listOf(
                    navArgument("header") {
                        type = NavType.StringType
                        nullable = true
                    },
                    navArgument("vehicleModel") {
                        type = NavType.StringType
                        nullable = true
                    },
                    navArgument("selectedCategoryId") {
                        type = NavType.StringType
                        nullable = true
                    },
                    navArgument("selectedSubcategoryId") {
                        type = NavType.StringType
                        nullable = true
                    },
                ),
                enterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Up) },
                exitTransition = { fadeOut() },
                popEnterTransition = { fadeIn() },
                popExitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Down) },
            ) {
                // A new ReportIssueDestination is built each time this recomposes, and
                // composeScreen receives the scope and the back stack entry to read its arguments.
                ReportIssueDestination(localContext, mainActions).composeScreen(this, it)
            }

            composable(
                mainActions.addPaymentRoute().toString(),
                enterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Up) },
                exitTransition = { fadeOut() },
                popEnterTransition = { fadeIn() },
                popExitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Down) },
            ) {
                AddPaymentScreen(onGeneralError, mainActions)
            }

            composable(
                mainActions.faqRoute().toString(),
                enterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Up) },
                exitTransition = { fadeOut() },
                popEnterTransition = { fadeIn() },
                popExitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Down) },
            ) {
                FaqScreen(mainActions, localContext)
            }

            // History and the past-trip selector further down render the same MainNavTripsHeader
            // content under two different routes.
            composable(mainActions.historyRoute().toString()) {
                MainNavTripsHeader(mainActions).renderContent(this, it)
            }

            // canNavigate is a BoolType that cannot be nullable, so its default of false makes it
            // optional; the three strings are nullable.
            composable(
                mainActions.packageRoute().toString(),
                arguments = listOf(
                    navArgument("vehicleId") {
                        type = NavType.StringType
                        nullable = true
                    },
                    navArgument("vehicleType") {
                        type = NavType.StringType
                        nullable = true
                    },
                    navArgument("packageId") {
                        type = NavType.StringType
                        nullable = true
                    },
                    navArgument("canNavigate") {
                        type = NavType.BoolType
                        defaultValue = false
                    },
                ),
            ) {
                // PackagesNavEntry receives the back stack entry to read the package arguments,
                // and the locally resolved MainViewModel rather than legacyViewModel.
                PackagesNavEntry(it, viewModel, mainActions, localContext, onGeneralError)
            }

            // Registered under the string form of walletTransactionsUri() and with no declared
            // arguments, so a navigation string must equal that form exactly to match.
            composable(
                mainActions.walletTransactionsUri().toString(),
                enterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Up) },
                exitTransition = { fadeOut() },
                popEnterTransition = { fadeIn() },
                popExitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Down) },
            ) {
                // Content() is called without the animated content scope or the back stack entry,
                // so nothing from the route reaches it through this call.
                WalletHistoryDestination(mainActions).Content()
            }

            // The route declares a nullable vehicleId, while the screen call receives only
            // onGeneralError and mainActions.
            composable(
                mainActions.vehicleDetailsRoute().toString(),
                arguments = listOf(
                    navArgument("vehicleId") {
                        type = NavType.StringType
                        nullable = true
                    },
                ),
            ) {
                VehicleDetailsScreen(onGeneralError, mainActions)
            }

            composable(
                mainActions.supportScreenRoute().toString(),
                arguments = listOf(
                    navArgument("source") {
                        type = NavType.StringType
                        nullable = true
                    },
                    navArgument("vehicleId") {
                        type = NavType.StringType
                        nullable = true
                    },
                    navArgument("tripId") {
                        type = NavType.StringType
                        nullable = true
                    },
                    navArgument("vehicleType") {
                        type = NavType.StringType
                        nullable = true
                    },
                ),
            ) {
                // with makes SupportRouteContent the receiver, and composeContent gets the back
                // stack entry with its four optional support arguments.
                with(SupportRouteContent(mainActions, localContext)) { composeContent(it) }
            }

            composable(
                mainActions.tripPhotoRoute().toString(),
                arguments = listOf(
                    navArgument("tripId") {
                        type = NavType.StringType
                        nullable = true
                    },
                ),
            ) {
                // The photo destination receives legacyOnTripEnd, which takes a nullable string,
                // along with the back stack entry that carries the optional tripId.
                AfterTripPhotoDestination(legacyOnTripEnd, mainActions, onGeneralError).showAfterTripPhoto(this, it)
            }

            composable(
                mainActions.promoSelectRoute().toString(),
                arguments = listOf(
                    navArgument("vehicleId") {
                        type = NavType.StringType
                        nullable = true
                    },
                ),
            ) {
                // The promo screen gets the scope and the entry, and from that entry it can read
                // the optional vehicleId.
                ActivePromoRoute(onGeneralError, mainActions).renderActivePromoScreen(this, it)
            }

            composable(mainActions.packageActiveUri().toString()) {
                // Only Failure events are forwarded to onGeneralError; any other event is ignored.
                ActivePackageDestination(onEvent = { event -> if (event is Failure) onGeneralError(event) }, actions = mainActions)
            }

            composable(mainActions.plannedReservationTariffsUri().toString()) {
                // Tariffs use the shared mapViewModel, so they work on the same map state as the
                // other screens that hold it.
                TariffsNavContent(mapViewModel, mainActions).renderTariffsScreen(this, it)
            }

            composable(mainActions.checkProBenefitsUri().toString()) {
                CheckProBenefitsDestination(mainActions, localContext, legacyMainActions)
            }

            composable(mainActions.checkProSubscriptionUri().toString()) {
                // One of the few places handed navController itself; the QR graph and the map
                // fallback are the others.
                with(SubscriptionScreenContent(navController, mainActions, localContext)) { composeSubscriptionScreen(it) }
            }

            composable(mainActions.checkProPurchasedUri().toString()) {
                ProPurchasedDestination(localContext, mainActions).Content(this, it)
            }

            composable(mainActions.appIconChangeUri().toString()) {
                IconChangeDestination(localContext, mainActions).showIconChangeScreen(this, it)
            }

            // Reached from the damage report's onDamageSubmitted, which pops the damages route
            // first, so back from here skips the report.
            composable(mainActions.damageSubmissionResultUri().toString()) {
                DamageSubmissionResultDestination(mainActions, localContext)
            }

            composable(mainActions.parkingReviewsUri().toString()) {
                // with makes ParkingScoreHistoryContent the receiver, and
                // composeParkingScoreHistory receives the back stack entry.
                with(ParkingScoreHistoryContent(onGeneralError, mainActions, legacyMainActions)) { composeParkingScoreHistory(it) }
            }

            composable(mainActions.pastTripSelectorUri().toString()) {
                MainNavTripsHeader(mainActions).renderContent(this, it)
            }

            composable(mainActions.alcoholLockUri().toString()) {
                // As in the package-active destination, only Failure events from the alcohol lock
                // screen reach onGeneralError; any other event is ignored.
                AlcoholLockDestination({ event -> if (event is Failure) onGeneralError(event) }, mainActions).composeScreen(this, it)
            }

            composable(mainActions.destinationInputUri().toString()) {
                // Destination input shares the activity-scoped mapViewModel with the map screen.
                DestinationInputContent(mainActions, mapViewModel)
            }

            // Content is passed as an existing lambda value rather than a trailing block, so no
            // state from MainNavGraph reaches this destination.
            composable(mainActions.howItWorksUri().toString(), content = ComposableSingletons.lambda3)
        }
    }
}

public fun String.isSameLastPathSegment(other: String): Boolean {
    return Uri.parse(this).pathSegments.lastOrNull() == Uri.parse(other).pathSegments.lastOrNull()
}

/**
 * Marked composable because the localized string helpers are read during composition. Both
 * tracking events fire each time this runs with the matching status, so every recomposition that
 * calls it records them again.
 */
@Composable
fun statusToNotification(status: String?): MapNotification? {
    // Only "checkingLicense" produces a notification; null and every other string give null
    // without tracking anything.
    return when (status) {
        "checkingLicense" -> {
            tracking.trackEvent(TrackingEvent.driversLicenseVerificationScreen)
            tracking.trackEvent(TrackingEvent.driversLicenseInfoScreen)

            // A single-page dialog notification with a fixed id string; the second and fourth
            // constructor arguments are passed by position. The title is turned into plain text
            // with toString(), so any styling built from the "~" separator is dropped and only the
            // characters remain.
            MapNotification(
                id = "1809",
                null,
                pages = listOf(
                    MapNotificationPage(
                        title = annotatedLocalizedStringRes(
                            R.string.signup_license_verification_success_title,
                            separator = "~",
                        ).toString(),
                        text = localizedStringRes(R.string.signup_license_verification_success_description),
                        ctaText = localizedStringRes(R.string.signup_license_verification_success_continue_button),
                    ),
                ),
                MapNotificationStyle.DIALOG,
            )
        }

        else -> null
    }
}
