/*
 * Hosts the Compose navigation graph, picks its starting screen from the user's access level, and
 * shows errors and notification dialogs over it. CheckUIApp owns a local NavController wrapped in
 * MainActions and hands it out through onMainActionsReady. A destination listener feeds the
 * current route back into an effect that decides where to navigate. Errors from the graph and from
 * legacyErrorState are routed to ShowErrorFor, and both reach ShowError, which drives the
 * Scaffold's snackbar host. A View-based layout is overlaid on most routes.
 */
package app.cyvovel.android.presentation.features.main

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

import app.cyvovel.android.R
import app.cyvovel.android.databinding.ActivityMainBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.ext.errorMessage
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.features.main.features.MainViewContract
import app.cyvovel.common.ui.FixedInsets
import app.cyvovel.common.ui.localFixedInsets
import app.cyvovel.common.ui.common.InfoDialog

@Composable
fun CheckUIApp(
    mainState: MainViewContract.MainUiState,
    onMainActionsReady: (MainActions) -> Unit,
    mainActivityNavController: NavController?,
    legacyOnTripEnd: (String?) -> Unit,
    legacyMainActions: ComposeMainActions,
    legacyViewModel: MainViewModel,
    onBindingReady: (ActivityMainBinding) -> Unit,
    topPadding: Dp = 0.dp,
    onAuthRefresh: (Boolean) -> Unit,
    onErrorProcessed: () -> Unit,
    onRequestAppReview: () -> Unit,
    onRouteChanged: (String?) -> Unit,
    errorToShow: LegacyErrorState? = null
) {

    // This controller drives only the Compose graph below; mainActivityNavController is a separate
    // controller passed through to MainNavGraph.
    val navController = rememberNavController()
    // Created once per composition, so onMainActionsReady below receives the same instance across
    // recompositions and fires only once.
    val mainActions = remember { MainActions(navController) }
    LaunchedEffect(mainActions) {
        onMainActionsReady(mainActions)
    }

    // Failure reported by the graph; it stays non-null while its snackbar is pending and is
    // cleared on dismissal.
    var errorToPresent by remember { mutableStateOf<Failure?>(null) }
    val scaffoldState = rememberScaffoldState()
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // Seeded from the back stack only on first composition; after that the destination listener
    // keeps it current.
    var routeState by remember { mutableStateOf(navBackStackEntry?.destination?.route) }
    // Stays null until an access level maps to a route, which keeps the graph hidden through the
    // alpha check below.
    var routeToNavigate by remember { mutableStateOf<String?>(null) }
    // Access level from the previous run of the effect below, used to tell a real access change
    // from a plain route change.
    var startAccessState: MainViewContract.ACCESS? by remember { mutableStateOf<MainViewContract.ACCESS?>(null) }
    // Runs again whenever access changes or the user moves to another destination.
    LaunchedEffect(
        mainState.fullAccess,
        routeState
    ) {
        // Maps access to a target route: FULL to the map, INCOMPLETE to signup, NONE to home, and
        // any other value (including null) to no route.
        val currentRoute: String? =
            if (mainState.fullAccess == MainViewContract.ACCESS.FULL) {
                mainActions.mapRoute().toString()
            } else if (mainState.fullAccess == MainViewContract.ACCESS.INCOMPLETE) {
                mainActions.signupRoute().toString()
            } else if (mainState.fullAccess == MainViewContract.ACCESS.NONE) {
                mainActions.homeRoute().toString()
            } else {
                null
            }

        // Access unchanged: only re-route while the parking reviews screen is shown
        if (!(startAccessState == mainState.fullAccess &&
            routeState?.isSameLastPathSegment(mainActions.parkingReviewsUri().toString()) != true)
        ) {
            val isOnSignInSignUpScreen = routeState?.isSameLastPathSegment(
                mainActions.signupUri().toString()
            ) == true
            // On the sign-in/sign-up screen, FULL or INCOMPLETE access keeps the user there. For
            // example, finishing signup with INCOMPLETE does not bounce back to signup, and
            // reaching FULL does not leave it for the map.
            if (!(isOnSignInSignUpScreen && listOf<MainViewContract.ACCESS>(
                    MainViewContract.ACCESS.FULL, MainViewContract.ACCESS.INCOMPLETE
                ).contains(mainState.fullAccess))
            ) {
                // May set null when access has no mapped route, which hides the graph again.
                routeToNavigate = currentRoute
            }
        }

        // Recorded after the decision so the next run compares against this level. On the first
        // run it is null, so any non-null access counts as changed.
        startAccessState = mainState.fullAccess
    }

    // Registered once per controller; each destination change updates routeState, which restarts
    // the routing effect above, and is also reported to the caller.
    LaunchedEffect(navController) {
        navController.addOnDestinationChangedListener { _, destination, _ ->
            routeState = destination.route
            onRouteChanged(destination.route)
        }
    }

    // Transparent background, so whatever lies beneath the Compose tree shows through.
    val color = Color.Unspecified
    Scaffold(
        scaffoldState = scaffoldState,
        snackbarHost = { SnackbarHost(it) },
        backgroundColor = color,
    ) { contentPadding ->
        Box {
            val systemBarsPadding = WindowInsets.systemBars.asPaddingValues()
            var showDialog by remember { mutableStateOf<Pair<String, String>?>(null) }
            // Computed only on first composition, so later inset changes do not update it. Start
            // and end are always resolved as left-to-right.
            val fixedInsets = remember {
                val top = systemBarsPadding.calculateTopPadding()
                val bottom = systemBarsPadding.calculateBottomPadding()
                FixedInsets(
                    top,
                    PaddingValues(
                        start = systemBarsPadding.calculateStartPadding(LayoutDirection.Ltr),
                        end = systemBarsPadding.calculateEndPadding(LayoutDirection.Ltr),
                        bottom = bottom
                    )
                )
            }
            CompositionLocalProvider(
                localFixedInsets provides fixedInsets
            ) {
                // The graph is composed but invisible until a target route is known, so the
                // fallback start route never shows as a flash.
                val alpha = if (routeToNavigate == null) {
                    0f
                } else {
                    1f
                }
                Box(Modifier.fillMaxSize().alpha(alpha)) {
                    MainNavGraph(
                        navController,
                        mainState,
                        mainActions,
                        routeToNavigate ?: mainActions.mapRoute().toString(),
                        { error ->
                            if (error is Failure.ServerError && !error.reason.isNullOrEmpty()) {
                                // A server error that carries a reason is flagged to show that
                                // reason instead of a generic message.
                                error.forceReason = true
                            }
                            errorToPresent = error
                        },
                        { notification, _ ->
                            showDialog = notification?.pages?.firstOrNull()?.let { page ->
                                page.title.orEmpty() to page.text.orEmpty()
                            }
                        },
                        mainState.mapNotification,
                        legacyViewModel,
                        mainActivityNavController,
                        legacyMainActions,
                        legacyOnTripEnd,
                        topPadding,
                        onAuthRefresh,
                        onRequestAppReview
                    )

                    // Only the first notification page is used; a missing title or text becomes an
                    // empty string, and a notification with no pages shows no dialog.
                    showDialog?.let { dialog ->
                        Box(Modifier.align(Alignment.Center)) {
                            InfoDialog(
                                dialog.first,
                                dialog.second,
                                localizedStringRes(R.string.general_ok),
                                {
                                    showDialog = null
                                }
                            )
                        }
                    }

                    // Display error using Scaffold SnackBar
                    ShowErrorFor(scaffoldState.snackbarHostState, errorToPresent, onDismiss = {
                        errorToPresent = null
                    })

                    // Legacy error supplied by the caller; dismissing it calls onErrorProcessed so
                    // the caller can drop it.
                    errorToShow?.let { error ->
                        ShowErrorFor(
                            scaffoldState.snackbarHostState,
                            error,
                            onDismiss = onErrorProcessed
                        )
                    }

                    // Compares only the last path segment of the current route with that of the
                    // damages route. A null route parses to no segments.
                    val isDamagesScreen = Uri.parse(routeState ?: "").pathSegments.lastOrNull() ==
                        mainActions.damagesRoute().pathSegments?.lastOrNull()
                    if (routeState != null && !isDamagesScreen) {
                        // The View-based layout (messages, toasts, bottom dialog) is overlaid on
                        // every screen but the damages screen; the binding is passed out from the
                        // update block.
                        AndroidViewBinding(ActivityMainBinding::inflate, modifier = Modifier.fillMaxSize()) {
                            // Runs in the update block, so the binding is handed out on each
                            // update, not just once.
                            onBindingReady(this)
                        }
                    }
                }
            }
        }
    }

}

/**
 * Renders [Failure] as text in a Snackbar
 *
 * @param snackbarHostState: [SnackbarHostState] hosting the `SnackBar`
 * @param onDismiss lambda to handle Snackbar dismissal
 */
@Composable
fun ShowErrorFor(
    snackbarHostState: SnackbarHostState,
    errorToPresent: Failure?,
    forceReason: Boolean = false,
    onDismiss: (() -> Unit)? = null
) {
    // Only ResolvedFailure supplies a button, click handler and duration; for other failures these
    // are null.
    var resolvedFailure = errorToPresent as? Failure.ResolvedFailure
    // When no message results, such as for a null failure, no snackbar is shown.
    val message = errorToPresent?.errorMessage(forceReason)
    message?.let {
        ShowError(
            snackbarHostState = snackbarHostState,
            errorMessage = it,
            buttonText = resolvedFailure?.btn,
            onClick = resolvedFailure?.onClick,
            onDismiss = onDismiss,
            //optional duration of the snackbar
            duration = resolvedFailure?.length ?: if ((message?.length ?: 0) > 100)
                SnackbarDuration.Long
            else
                SnackbarDuration.Short
        )
    }
}

/**
 * Renders a [LegacyErrorState] in a Snackbar
 */
@Composable
fun ShowErrorFor(
    snackbarHostState: SnackbarHostState,
    legacyErrorState: LegacyErrorState,
    onDismiss: (() -> Unit)? = null
) {
    // Fields are passed through as-is, so the legacy state fully decides the button, action and
    // duration.
    ShowError(
        snackbarHostState = snackbarHostState,
        errorMessage = legacyErrorState.errorMessage,
        buttonText = legacyErrorState.btn,
        onClick = legacyErrorState.onClick,
        onDismiss = onDismiss,
        duration = legacyErrorState.length
    )
}

/**
 * Renders [errorMessage] as text in a Material Design Snackbar
 *
 * @param snackbarHostState: [SnackbarHostState] hosting the `SnackBar`
 * @param errorMessage: Message to be presented to the user
 * @param onDismiss Lambda to process Snackbar dismiss action, e.g. don't display it anymore (no further invocation)
 */
@Composable
fun ShowError(
    snackbarHostState: SnackbarHostState,
    errorMessage: String,
    buttonText: String? = null,
    onClick: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    duration: SnackbarDuration = SnackbarDuration.Long
) = LaunchedEffect(errorMessage, buttonText, onClick, duration) {

    // Without a button label, the localized OK text is used; either way the label is uppercased.
    val text: String =
        buttonText?.uppercase() ?: localizedStringById(R.string.general_ok).uppercase()
    // showSnackbar suspends until the snackbar is acted on or dismissed. A change to any effect
    // key cancels it and shows the new message.
    when (snackbarHostState.showSnackbar(
        errorMessage,
        text,
        duration
    )) {
        // With a custom onClick, only that handler runs and onDismiss is not called.
        SnackbarResult.ActionPerformed -> {
            if (onClick != null) {
                onClick()
            } else {
                // Without onClick, pressing the action is treated as dismissal.
                snackbarHostState.currentSnackbarData?.dismiss()
                onDismiss?.invoke()
            }
        }
        // Covers timeout and user dismissal alike.
        SnackbarResult.Dismissed -> {
            onDismiss?.invoke()
        }
    }
}
