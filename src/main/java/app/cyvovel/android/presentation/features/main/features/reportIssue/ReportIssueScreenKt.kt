/*
 * Runs a multi-step issue-report flow in Compose. ReportDamageScreen collects the view model's
 * state and turns changes in it into navigation calls on a NavController it remembers locally. It
 * also routes UI callbacks to view model methods, support requests and the FAQ tab. ReportIssueUi
 * listens to the same controller to track the current step and whether a back arrow is needed,
 * then feeds both to ReportIssueTopBar above the nav graph. Returning to the category destination
 * clears category, location and type, so those choices are made again.
 */
package app.cyvovel.android.presentation.features.main.features.reportIssue

import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import android.net.Uri

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.a
import androidx.compose.foundation.layout.c
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.t
import androidx.compose.material.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.vehicle.models.VehicleReportType
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.common.analytics.getTracking
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.common.ext.openCustomTab
import app.cyvovel.android.presentation.features.onboarding.Onboarding
import app.cyvovel.android.presentation.features.report.launchSupportRequest
import app.cyvovel.android.presentation.features.report.TripAndVehicle
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.CheckDefaultTheme

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import org.koin.androidx.compose.koinViewModel

/**
 * Entry composable for the flow; the caller supplies the vehicle, trip and callbacks, while the
 * view model and lifecycle owner default from Koin and the composition.
 */
@Composable
fun ReportDamageScreen(
    model: ReportIssueViewModel = koinViewModel(),
    owner: LifecycleOwner = LocalLifecycleOwner.current,
    onGeneralError: (Failure) -> Unit,
    onClose: () -> Unit,
    vehicleId: String,
    tripId: String?,
    vehicleType: VehicleType?,
    onDamageSubmitted: () -> Unit,
) {
    // Every LaunchedEffect below that is keyed on a uiState field restarts only when that field's
    // value changes, not on every emission.
    val uiState by model.state.collectAsState()
    val context = LocalContext.current
    // The controller created here is passed down to ReportIssueUi, so both destination listeners
    // observe the same back stack.
    val navController = rememberNavController()
    // Remembered without a key; it keeps the first controller, which matches because
    // rememberNavController returns the same instance across recompositions.
    val actions = remember { ReportIssueActions(navController) }

    // Keyed on the controller, so the listener is registered once for its lifetime.
    LaunchedEffect(navController) {
        val listener =
            NavController.OnDestinationChangedListener { _, destination, _ ->
                if (destination.route == ReportIssueStep.toRoute(ReportIssueStep.CATEGORY)) {
                    // Resetting category to null also changes the key of the category effect
                    // below, so picking the same category again still triggers navigation.
                    model.selectCategory(null)
                    model.provideLocation(null)
                    model.provideType(null)
                }
            }
        navController.addOnDestinationChangedListener(listener)
    }

    // Each new non-null category navigates once: with an empty damages list it goes to the
    // location step, otherwise to the list of existing damages; a null category does nothing.
    LaunchedEffect(uiState.category) {
        if (uiState.category != null) {
            val damages = uiState.damages
            if (damages.isEmpty()) {
                actions.onToLocation()
            } else {
                actions.navigateToDamages()
            }
        }
    }

    // Observe lifecycle events
    DisposableEffect(owner) {
        // The view model must be a LifecycleObserver; if the owner changes, onDispose unregisters
        // it from the old owner before it is registered again.
        owner.lifecycle.addObserver(model)
        onDispose {
            owner.lifecycle.removeObserver(model)
        }
    }

    // submittedAt works as a one-shot signal: each new non-null value calls onDamageSubmitted
    // once, and null is ignored.
    LaunchedEffect(uiState.submittedAt) {
        uiState.submittedAt?.let { completion ->
            onDamageSubmitted()
        }
    }

    // Keep selected vehicle in sync if parent changes
    LaunchedEffect(vehicleId) {
        // Runs on first composition and again whenever the parent passes a different vehicle id.
        model.provideVehicleId(vehicleId)
    }

    LaunchedEffect(tripId) {
        // A null trip id is forwarded as well, so the model can drop a previous trip.
        model.provideTripId(tripId)
    }

    // Keyed on a value set when a type is chosen, so each new selection moves on from the type
    // step, even if the same type is picked twice.
    LaunchedEffect(uiState.typeSelectedAt) {
        uiState.typeSelectedAt?.let { openTutorial ->
            actions.navigateFromType()
        }
    }

    // Handle general error
    LaunchedEffect(uiState.error) {
        // Clearing the error after reporting it stops the same failure from being passed on again;
        // the next failure sets a new value and restarts this effect.
        uiState.error?.let { err ->
            onGeneralError(err)
            model.clearError()
        }
    }

    ReportIssueUi(
        uiState = uiState,
        vehicleType = vehicleType,
        onLocationProvided = model::provideLocation,
        onTypeProvided = model::provideType,
        onCategoryProvided = { category ->
            // Categories listed in remote config open a tutorial instead of being selected
            val tutorialCategories =
                FirebaseRemoteConfig.getInstance().getString("reportIssueTutorialCategories").split(",")
            if (tutorialCategories.contains(category)) {
                // The remote string is split on commas and matched exactly, so "a,b" matches
                // category "a" but "a, b" does not match "b"; a tutorial category is only logged
                // and never selected, so no navigation follows.
                Onboarding.logEvent(context, "tutorial_issue_$category")
            } else {
                model.selectCategory(category)
            }
        },
        onClose = onClose,
        onReportOther =
            {
                val activity = context.findActivity()
                activity?.let {
                    // Runs only when the context resolves to an activity, otherwise the tap does
                    // nothing; each field is read from the current state and stays null until the
                    // user, vehicle or trip has loaded.
                    launchSupportRequest(
                        activity = activity,
                        tracking = getTracking(),
                        topic = localizedStringById(R.string.support_question_scooter_title),
                        tripAndVehicle =
                            TripAndVehicle(
                                isGeneral = false,
                                issue = null,
                                userEmail = uiState.user?.email,
                                vehicleCode = uiState.vehicle?.code,
                                vehicleType = uiState.vehicle?.type,
                                vehicleModel = uiState.vehicle?.model,
                                cityName = uiState.vehicle?.city?.name,
                                tripId = uiState.trip?.id,
                                tripStart = uiState.trip?.start,
                                tripEnd = uiState.trip?.end,
                            ),
                    )
                }
            },
        onNextFromLocation = {
            actions.navigateFromLocation()
        },
        onNextFromType = {
            actions.navigateFromType()
        },
        onNextFromCategory = {
        },
        requestImageUpload = model::provideImgUri,
        onNextFromStart = {
            actions.navigateFromStart()
        },
        onFaq = {
            val url = localizedStringById(R.string.faq_url)
            context.openCustomTab(url)
        },
        navController = navController,
    )
}

/**
 * Holds only UI state: the current step and the back-arrow flag, both derived from the
 * controller's destination changes.
 */
@Composable
fun ReportIssueUi(
    uiState: ReportIssueViewModel.ReportIssueUiState,
    vehicleType: VehicleType?,
    onLocationProvided: (String) -> Unit,
    onTypeProvided: (VehicleReportType) -> Unit,
    onCategoryProvided: (String) -> Unit,
    onClose: () -> Unit,
    onReportOther: () -> Unit,
    onNextFromLocation: () -> Unit,
    onNextFromType: () -> Unit,
    onNextFromCategory: () -> Unit,
    requestImageUpload: (Uri?) -> Unit,
    onNextFromStart: () -> Unit,
    onFaq: () -> Unit,
    navController: NavHostController,
) {
    // If there is no dispatcher owner, the back arrow does nothing.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // Computed once when first composed; after that the listener below keeps it current on every
    // destination change.
    val (backVisible, setBackVisible) =
        remember {
            mutableStateOf(
                navController.currentBackStack.value.size > 2,
            )
        }
    // Stays START until the listener reports the first destination.
    val (step, setStep) =
        remember {
            mutableStateOf(
                ReportIssueStep.START,
            )
        }

    LaunchedEffect(navController) {
        val listener =
            NavController.OnDestinationChangedListener { controller, destination, _ ->
                setBackVisible(controller.currentBackStack.value.size > 2)
                // The category route is matched by a case-insensitive substring check, so routes
                // that embed it with extra parts still map to CATEGORY, and the early return keeps
                // them out of valueOf.
                if (destination
                        .route
                        ?.contains(ReportIssueStep.toRoute(ReportIssueStep.CATEGORY), ignoreCase = true) == true
                ) {
                    setStep(ReportIssueStep.CATEGORY)
                    return@OnDestinationChangedListener
                }
                destination
                    .route
                    ?.let {
                        // valueOf needs the route to equal an enum entry name exactly and throws
                        // IllegalArgumentException on any other string.
                        val route = ReportIssueStep.valueOf(it)
                        setStep(route)
                    }
            }

        navController.addOnDestinationChangedListener(listener)
    }

    // Example: with five entries and step at index 2, current is 3 and total is 5.
    val total = ReportIssueStep.entries.size
    val current = ReportIssueStep.entries.indexOf(step) + 1
    // The title appears only on START and only once the vehicle is loaded. The step indicators in
    // the top bar show while it is null; otherwise the title shows in their place.
    val title = if (step == ReportIssueStep.START) uiState.vehicle?.model else null

    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .c()
                .a()
                .background(MaterialTheme.colorScheme.background),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
        ) {
            ReportIssueTopBar(
                showBack = backVisible,
                onClose = onClose,
                onBack = {
                    dispatcher?.onBackPressed()
                },
                currentStep = current,
                stepCount = total,
                title = title,
            )

            // Arguments are positional, so their order must match ReportIssueNavGraph's parameter
            // order; category comes before type here, unlike the parameter list above.
            ReportIssueNavGraph(
                uiState,
                onLocationProvided,
                onCategoryProvided,
                onTypeProvided,
                requestImageUpload,
                navController,
                onNextFromLocation,
                onNextFromType,
                onNextFromStart,
                onNextFromCategory,
                onFaq,
            )
        }
    }
}

/**
 * Shows back or close on the left and, in the middle, either step indicators or a title.
 */
@Composable
fun ReportIssueTopBar(
    showBack: Boolean,
    onClose: () -> Unit,
    onBack: () -> Unit,
    currentStep: Int,
    stepCount: Int,
    title: String? = null,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .zIndex(1f)
                .padding(24.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Animates between the back arrow and the close icon whenever showBack flips.
        Crossfade(
            showBack,
            label = "",
        ) {
            if (it) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_arrow_left),
                    contentDescription = null,
                    Modifier
                        .padding(end = 16.dp)
                        .clickable {
                            onBack()
                        },
                )
            } else {
                Icon(
                    painter = painterResource(id = R.drawable.ic_close),
                    contentDescription = null,
                    Modifier
                        .padding(end = 16.dp)
                        .clickable {
                            onClose()
                        },
                )
            }
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val context = LocalContext.current
            Text(
                localizedStringRes(R.string.vehicle_detail_help).uppercase(),
                style = CheckTypography.h6Medium(context),
            )
            if (title == null) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    (1 until stepCount).forEach { index ->
                        val color =
                            if (currentStep - 1 == index) {
                                MaterialTheme.colorScheme.a0()
                            } else {
                                MaterialTheme.colorScheme.b0()
                            }
                        Text(
                            text = "$index",
                            modifier =
                                Modifier
                                    .background(
                                        color,
                                    )
                                    .defaultMinSize(24.dp, 24.dp),
                            color = MaterialTheme.colorScheme.Q(),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.f(),
                        )
                    }
                }
            } else {
                // When a title is given it replaces the indicators entirely.
                Text(title, style = MaterialTheme.typography.labelLarge)
            }
        }
        Box(Modifier.t(24.dp))
    }
}

/**
 * Preview wraps the content in the default theme so colors and typography resolve.
 */
@Preview
@Composable
fun DamagesPreview() {
    CheckDefaultTheme {
        reportIssueScreenLambda()
    }
}
