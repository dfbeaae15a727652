/*
 * Builds the damage screens: a start dialog, a review dialog for known damages, and the report
 * flow itself. That flow is a top bar with a step indicator above the step graph. DamagesScreen
 * connects DamagesScreenViewModel to the flow: it collects the ui state, adds the model as a
 * lifecycle observer, and reacts to changes in success, readyForImage and error with
 * LaunchedEffects. The location step moves on through DamageActions. The type step only asks the
 * model to verify the damage, and the move to the photo step happens once the model sets
 * readyForImage. DamagesUi follows the navController's destination changes to keep the back/close
 * icon and the highlighted step number current.
 */
package app.cyvovel.android.presentation.features.main.features.damages

import app.cyvovel.android.presentation.common.ext.localizedStringKey
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import android.net.Uri
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleDamage
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.getTracking
import app.cyvovel.android.presentation.common.ext.composeLocalizedStringWithType
import app.cyvovel.android.presentation.features.main.MainActions
import app.cyvovel.android.presentation.features.signup.screen.ScrollColumn
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.Button
import app.cyvovel.common.ui.common.FullscreenDialog
import app.cyvovel.common.ui.common.GhostButton
import app.cyvovel.common.ui.common.InfoCard
import app.cyvovel.common.ui.image.ZoomableImage
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import kotlinx.coroutines.launch
import org.koin.androidx.compose.getViewModel

// Content of the confirming button in the yes/no prompt
internal val yesButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = localizedStringRes(R.string.general_yes).uppercase(),
        style = MaterialTheme.typography.labelLarge
    )
}

// Content of the declining button in the yes/no prompt
internal val noButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = localizedStringRes(R.string.general_no).uppercase(),
        style = MaterialTheme.typography.labelLarge
    )
}

// List item shown when there are no damages to review
internal val emptyDamagesItem: @Composable LazyItemScope.() -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The car icon is tinted with the outline color so it matches the muted empty-state text
        // below it.
        Image(
            painter = painterResource(R.drawable.ic_car),
            contentDescription = null,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.outline)
        )
        Text(
            text = localizedStringRes(R.string.damage_review_empty),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.outline
        )
    }
}

/**
 * Uppercased label in labelLarge style, like the other button contents here.
 */
internal val continueButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = localizedStringRes(R.string.damage_review_continue_btn).uppercase(),
        style = MaterialTheme.typography.labelLarge
    )
}

/**
 * Puts the label and a down arrow in one row. The arrow is tinted onPrimary to match the button
 * text.
 */
internal val scrollDownButtonContent: @Composable RowScope.() -> Unit = {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = localizedStringRes(R.string.damage_review_scroll_down_btn).uppercase(),
            style = MaterialTheme.typography.labelLarge
        )
        Image(
            painter = painterResource(R.drawable.ic_expand_arrow_down),
            contentDescription = null,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onPrimary)
        )
    }
}

/**
 * Uppercased label in labelLarge style for the button that starts a new report.
 */
internal val reportNewDamageButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = localizedStringRes(R.string.damage_review_report_new_btn).uppercase(),
        style = MaterialTheme.typography.labelLarge
    )
}

/**
 * Shows the full flow with the default ui state, no vehicle type and no-op callbacks on a
 * landscape-sized canvas.
 */
@Preview(showBackground = true, widthDp = 640, heightDp = 360)
@Composable
private fun DamagesPreview() {
    // In the preview, the default DamagesUiState gives the step content a state without any user
    // input.
    val uiState = DamagesScreenViewModel.DamagesUiState()
    // A real controller is needed here because DamagesUi reads its back stack and adds a
    // destination listener to it.
    val navController = rememberNavController()
    DamagesUi(
        uiState,
        null,
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        navController
    )
}

/**
 * Shows the review dialog, already visible, with four identical damages so the list has several
 * rows.
 */
@Preview(showBackground = true)
@Composable
private fun DamageReviewPreview() {

    // Positional VehicleDamage arguments. The second and third values are the type and spot, which
    // the review turns into localization keys.
    val items = listOf(
        VehicleDamage("", "dent", "front", "https://www.carsized.com/resources/volkswagen/id3/d/2019/fa_276000000_volkswagen-id3-2019-front-view_4x.png"),
        VehicleDamage("", "dent", "front", "https://www.carsized.com/resources/volkswagen/id3/d/2019/fa_276000000_volkswagen-id3-2019-front-view_4x.png"),
        VehicleDamage("", "dent", "front", "https://www.carsized.com/resources/volkswagen/id3/d/2019/fa_276000000_volkswagen-id3-2019-front-view_4x.png"),
        VehicleDamage("", "dent", "front", "https://www.carsized.com/resources/volkswagen/id3/d/2019/fa_276000000_volkswagen-id3-2019-front-view_4x.png"),
    )

    // The horizontal padding keeps the dialog content away from the preview edges.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 40.dp, end = 40.dp)
    ) {
        // Arguments in order: no vehicle, the list, dismiss, visible, report-new, continue.
        DamagesExistingReview(
            null,
            items,
            {},
            true,
            {},
            {}
        )
    }
}

/**
 * Dialog that starts the damage flow.
 *
 * @param type The vehicle type (used for the description template).
 * @param isVisible Whether the dialog is shown.
 * @param onVehicleStatus Called with the choice made by the user.
 * @param onDismissRequested Called when the dialog is dismissed.
 */
@Composable
fun DamagesFlowStart(
    type: VehicleType?,
    isVisible: Boolean,
    onVehicleStatus: (Boolean) -> Unit,
    onDismissRequested: () -> Unit,
) {

    // Anchored to the bottom of the screen. Dismissing the dialog and tapping the close icon both
    // call onDismissRequested.
    FullscreenDialog(
        isVisible,
        alignment = Alignment.BottomCenter,
        onDismiss = onDismissRequested
    ) {

        // The close icon sits above the content column and is not part of its 16dp spacing.
        Image(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 24.dp, top = 24.dp)
                .clickable { onDismissRequested() }
        )

        // Title, description and the two buttons, spaced 16dp apart.
        Column(
            modifier = Modifier.padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {

            // Uppercased, in the largest display style of the dialog.
            Text(
                text = localizedStringRes(R.string.damage_report_start_title).uppercase(),
                style = MaterialTheme.typography.displayMedium
            )


            // Looks up the description for the vehicle type. If the lookup returns null, no
            // description text is shown.
            Text(
                text = composeLocalizedStringWithType("damage_report_start_description", type) ?: "",
                style = MaterialTheme.typography.bodyMedium
            )

            // Start now: reports true to the caller.
            Button(
                onClick = { onVehicleStatus(true) },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(text = localizedStringRes(R.string.damage_report_start_cta))
            }


            // Later: reports false, and the dialog itself is not dismissed here.
            Button(
                onClick = { onVehicleStatus(false) },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(text = localizedStringRes(R.string.damage_report_start_later))
            }
        }

    }
}

/**
 * Dialog listing the damages already known for the vehicle.
 *
 * The continue button is offered once the list has been scrolled to its end (or is empty);
 * until then the button scrolls the list further down.
 */
@Composable
fun DamagesExistingReview(
    vehicle: Vehicle?,
    damages: List<VehicleDamage>,
    onDismissRequested: () -> Unit,
    isVisible: Boolean,
    onStartReportDamageClicked: (VehicleType?) -> Unit,
    onContinueClicked: () -> Unit,
) {
    // Supplies both the scroll position and the drag interactions that the effects below watch.
    val listState = rememberLazyListState()

    // Once set to true, this never goes back to false while the dialog stays composed.
    var reachedEnd by remember { mutableStateOf(false) }

    // Scope for the scroll animation that the scroll-down button starts outside composition.
    val scope = rememberCoroutineScope()

    // Needed to turn the fixed 200dp scroll step into pixels.
    val density = LocalDensity.current

    // Keyed on Unit, so the screen view is logged once each time the dialog enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        // The vehicle type name is sent as a parameter and is null when vehicle or its type is
        // null.
        getTracking().trackEvent(
            TrackingEvent.damageReviewScreen,
            "vehicle_type" to vehicle?.type?.name,
        )
    }

    // Runs for as long as this list state lives and logs one interaction event at the start of
    // each drag. Scrolls started by the button are not drags, so they are not logged.
    LaunchedEffect(listState) {
        // collect suspends until the effect is cancelled, so this coroutine is kept only for the
        // list's interactions.
        listState.interactionSource.interactions.collect { interaction ->
            if (interaction is DragInteraction.Start) {
                // Logged with the same vehicle_type parameter as the screen view.
                getTracking().trackEvent(
                    TrackingEvent.damageReviewInt,
                    "vehicle_type" to vehicle?.type?.name,
                )
            }
        }
    }

    // Keyed on the values it reads, so the end is checked again whenever scrollability, item count
    // or the damage list changes.
    LaunchedEffect(listState.canScrollForward, listState.layoutInfo.totalItemsCount, damages) {
        // && binds tighter than ||: either at least one item is laid out and the list can't scroll
        // further, or there are no damages. A short list that fits on screen counts as read at
        // once.
        if (listState.layoutInfo.totalItemsCount > 0 && !listState.canScrollForward ||
            damages.isEmpty()
        ) {
            // From here on the continue button replaces the scroll button.
            reachedEnd = true
        }
    }

    // Arguments are positional: visible flag, a transparent scrim, bottom alignment, then the
    // dismiss callback.
    FullscreenDialog(
        isVisible,
        Color.Transparent,
        Alignment.BottomCenter,
        onDismissRequested,
    ) {
        // The dialog panel is limited to three quarters of the screen height, and its content sits
        // at the bottom of that area.
        Box(
            modifier = Modifier
                .fillMaxHeight(0.75f)
                .fillMaxWidth()
        ) {
            // The onPrimary background covers only the column. The rest of the 75% box shows the
            // transparent scrim.
            Column(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.onPrimary)
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // weight(1f) lets the list take whatever height is left above the buttons; the list
                // scrolls by itself. A null spot or type gives keys such as "damage_spot_null".
                Box(Modifier.weight(1f)) {
                    // Uses the remembered state so the end check and the scroll button act on this
                    // list.
                    LazyColumn(state = listState) {
                        // Each damage becomes a row whose title and text come from the spot and
                        // type, lowercased into localization keys.
                        items(damages) { damage ->
                            DamageReviewRow(
                                title = localizedStringKey("damage_spot_${damage.spot?.lowercase()}"),
                                text = localizedStringKey("damage_type_${damage.type?.lowercase()}"),
                                imageUrl = damage.imgUrl,
                                type = vehicle?.type,
                            )
                        }
                    }
                }

                // Continue is offered only after the whole list has been seen, either scrolled to
                // its end or empty.
                if (reachedEnd) {
                    // Hands control back to the caller and does not close the dialog itself.
                    Button(
                        onClick = { onContinueClicked() },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(text = localizedStringRes(R.string.damage_report_existing_continue))
                    }
                } else {
                    // Until the end is reached, the main button moves the list down instead of
                    // continuing.
                    Button(
                        onClick = {
                            scope.launch {
                                // Animates a fixed 200dp step. At a density of 2.0 that is 400px.
                                // Each tap can change canScrollForward and so set reachedEnd.
                                listState.animateScrollBy(with(density) { 200.dp.toPx() })
                            }
                        },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(text = localizedStringRes(R.string.damage_report_existing_scroll_down))
                    }
                }

                // Always shown, so a new report can be started without reading the whole list. It
                // passes the vehicle type, or null.
                GhostButton(
                    onClick = { onStartReportDamageClicked(vehicle?.type) },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(text = localizedStringRes(R.string.damage_report_existing_report_new))
                }
            }
        }
    }
}

/**
 * A row showing one damage; tapping it opens the image full screen.
 */
@Composable
fun DamageReviewRow(
    title: String,
    text: String,
    imageUrl: String?,
    type: VehicleType?,
) {
    // Local state for each row, so each row owns its own full-screen image dialog.
    var showImage by remember { mutableStateOf(false) }

    // Needed to build Coil image requests both for the thumbnail and for the full-screen image.
    val context = LocalContext.current

    // A tap on any part of the row opens the image and logs an item interaction.
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface)
            .clickable {
                // Opens the dialog declared below the row.
                showImage = true
                // The event carries the type name passed into this row, or null.
                getTracking().trackEvent(
                    TrackingEvent.damageReviewItemInt,
                    "vehicle_type" to type?.name,
                )
            }
            .fillMaxWidth()
    ) {
        // IntrinsicSize.Min makes the row as tall as its tallest child needs, which here is the
        // text column. The image then fills that height.
        Row(
            modifier = Modifier.height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A square thumbnail: it fills the row height and aspectRatio(1f) sets the width to
            // match. A row 80dp tall gets an 80x80dp image, cropped to fill.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(imageUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight()
                    .align(Alignment.CenterVertically)
                    .background(MaterialTheme.colorScheme.surfaceVariant)
                    .aspectRatio(1f),
                contentScale = ContentScale.Crop
            )

            // There is no start padding because the 8dp row spacing already separates the text
            // from the image.
            Column(
                modifier = Modifier.padding(top = 16.dp, end = 16.dp, bottom = 16.dp)
            ) {
                // The title is uppercased here, so callers pass it in normal case.
                Text(
                    text = title.uppercase(),
                    style = MaterialTheme.typography.headlineSmall
                )
                // The body text is shown exactly as passed in.
                Text(
                    text = text,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }

    // The dialog has no scrim. Dismissing it or tapping the image (the ZoomableImage callback)
    // resets showImage.
    FullscreenDialog(
        showImage,
        scrimColor = Color.Transparent,
        onDismiss = { showImage = false }
    ) {
        // statusBarsPadding keeps the image below the status bar, and the image is centered in the
        // rest of the screen.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding(),
            contentAlignment = Alignment.Center
        ) {
            // A separate request from the same URL as the thumbnail, given to ZoomableImage as a
            // painter.
            val painter = rememberAsyncImagePainter(
                ImageRequest.Builder(context)
                    .data(imageUrl)
                    .crossfade(true)
                    .build()
            )
            // The second argument closes the full-screen view.
            ZoomableImage(painter, { showImage = false })
        }
    }
}

/**
 * Card with the damage icon, a title and a text.
 */
@Composable
fun DamageInfoCard(
    title: String,
    text: String,
) {
    // The vertical padding spaces the card from whatever sits above and below it.
    InfoCard(
        modifier = Modifier.padding(top = 16.dp, bottom = 16.dp)
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A fixed damage icon on the left, with the title and text stacked to its right.
            Image(
                painter = painterResource(R.drawable.ic_card_car_damage),
                contentDescription = null,
            )
            Column {
                Text(
                    text = title,
                    style = MaterialTheme.typography.labelMedium
                )
                Text(
                    text = text,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

/**
 * The start dialog, already visible, with no vehicle type.
 */
@Preview
@Composable
fun DamagesFlowStartPreview() {
    CheckDefaultTheme {
        DamagesFlowStart(
            type = null,
            isVisible = true,
            onVehicleStatus = {},
            onDismissRequested = {}
        )
    }
}

/**
 * A row with a null image URL, which shows the row layout without any loaded picture.
 */
@Preview
@Composable
fun DamageReviewRowPreview() {
    CheckDefaultTheme {
        DamageReviewRow(
            title = "Front bumper",
            text = "Scratch on the left side",
            imageUrl = null,
            type = null
        )
    }
}

/**
 * Entry point of the damage report flow.
 *
 * Creates the `DamagesScreenViewModel`, wires lifecycle + actions and hands the flow over to [DamagesUi].
 *
 * @param mainActions Used to leave the flow when it is closed.
 * @param vehicleId The vehicle the damage is reported for.
 * @param onDamageSubmitted Called when the report is submitted successfully.
 */
@Composable
fun DamagesScreen(
    model: DamagesScreenViewModel = getViewModel(),
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    onGeneralError: (Failure) -> Unit,
    mainActions: MainActions,
    vehicleId: String,
    type: VehicleType?,
    onDamageSubmitted: () -> Unit,
) {
    // Collecting as Compose state makes every state change recompose the screen and restart the
    // keyed effects below.
    val uiState by model.uiState.collectAsState()

    // This controller is shared by DamageActions and the nav graph, so the steps and the step
    // actions act on the same back stack.
    val navController = rememberNavController()

    // Created once and kept across recompositions; it wraps the one navController above.
    val damageActions = remember {
        DamageActions(navController)
    }

    // Logs the report as opened once, when the screen enters composition.
    LaunchedEffect(Unit) {
        model.logReportOpened()
    }

    // Keyed on the owner, so a new owner removes the model from the old lifecycle before adding it
    // to the new one.
    DisposableEffect(lifecycleOwner) {
        val owner = lifecycleOwner

        // This requires the model to be a LifecycleObserver, so it receives the owner's lifecycle
        // events while the screen is shown.
        owner.lifecycle.addObserver(model)

        // Removing the observer on dispose stops the model from receiving events after the screen
        // leaves composition.
        onDispose {
            owner.lifecycle.removeObserver(model)
        }
    }

    // Runs again each time success changes. Only a non-null value reports the submission to the
    // caller.
    LaunchedEffect(uiState.success) {
        // A null success means nothing has been submitted yet, so nothing happens.
        uiState.success?.let {
            onDamageSubmitted()
        }
    }

    // Sends the id to the model again whenever vehicleId changes.
    LaunchedEffect(vehicleId) {
        model.setVehicleId(vehicleId)
    }

    // The type step's next action only asks the model to verify the damage. The move to the photo
    // step happens here, once the model sets readyForImage to a non-null value.
    LaunchedEffect(uiState.readyForImage) {
        // A null value means the model is not ready yet, so the flow stays on the type step.
        uiState.readyForImage?.let {
            damageActions.toSubmit()
        }
    }

    // HANDLE GENERAL ERROR
    LaunchedEffect(uiState.error) {
        // A null error skips the block. A non-null one is passed up first and then cleared through
        // the model.
        uiState.error?.let {
            onGeneralError(it)
            // The effect is keyed on error, so a later change of the error value triggers it
            // again.
            model.clearError()
        }
    }

    // Location and type picks go to the model setters. Moving on from location navigates directly,
    // while moving on from type goes through the model's verification.
    DamagesUi(
        uiState = uiState,
        type = type,
        onLocationProvived = model::setDamageLocation,
        onTypeProvived = model::setDamageType,
        onGeneralError = onGeneralError,
        onClose = {
            model.logReportFinished()
            mainActions.onPopBackStack()
        },
        onNextFromLocation = {
            damageActions.toType()
        },
        onNextFromType = model::requestDamageVerification,
        requestImageUpload = model::provideImgUri,
        navController = navController
    )
}



/**
 * Top bar of the flow. A back arrow is shown when canGoBack is true and a close icon otherwise,
 * with a numbered indicator for stepCount steps where currentStep, counted from 1, is highlighted.
 */
@Composable
fun DamagesTopBar(
    canGoBack: Boolean,
    onClose: () -> Unit,
    onBack: () -> Unit,
    currentStep: Int,
    stepCount: Int
) {

    // Toggled by the help icon.
    var showMessage by remember { mutableStateOf(false) }

    // SpaceBetween places the nav icon on the left, the title block in the middle and the help
    // icon on the right. zIndex(1f) draws the bar above siblings that overlap it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .zIndex(1f)
            .padding(24.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {

        // Fades between the two icons when canGoBack changes.
        Crossfade(canGoBack) { canGoBack ->
            if (canGoBack) {
                // Back arrow: calls onBack, which the caller uses to leave the current step.
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_left),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .clickable {
                            onBack()
                        }
                )
            } else {
                // Close icon: shown on the first step, where there is nothing to go back to.
                Icon(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .clickable {
                            onClose()
                        }
                )
            }
        }

        // The title sits above the row of numbered step boxes.
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Uppercased toolbar title in a small label style.
            Text(
                text = localizedStringRes(R.string.damage_report_new_toolbar_title).uppercase(),
                style = MaterialTheme.typography.labelSmall
            )

            // One box per step, spaced 8dp apart.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {

                // Numbers run from 1 to stepCount. A box is highlighted when currentStep - 1
                // equals its index, so currentStep 2 highlights the box labelled 2 and leaves the
                // others surfaceVariant.
                repeat(stepCount) { index ->
                    Text(
                        text = "${index + 1}",
                        modifier = Modifier
                            .background(
                                if (currentStep - 1 == index) {
                                    MaterialTheme.colorScheme.primary
                                } else {
                                    MaterialTheme.colorScheme.surfaceVariant
                                }
                            )
                            .defaultMinSize(24.dp, 24.dp),
                        color = MaterialTheme.colorScheme.onPrimary,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.displaySmall
                    )
                }
            }
        }

        // Puts the following info icon on the right.
        Box {

            // The help icon sits at the right end of the bar.
            Icon(
                painter = painterResource(R.drawable.ic_help),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 16.dp)
                    .clickable {
                        showMessage = !showMessage
                    }

            )
        }
    }
}



/**
 * Damage report flow: the top bar with the step indicator above the flow's navigation graph.
 *
 * @param uiState Current ui state of the damage report.
 * @param type Vehicle type (used for tracking).
 * @param onClose Closes the flow.
 * @param navController Nav controller backing the flow's nav graph.
 */
@Composable
fun DamagesUi(
    uiState: DamagesScreenViewModel.DamagesUiState,
    type: VehicleType?,
    onLocationProvived: (String) -> Unit,
    onTypeProvived: (String) -> Unit,
    onGeneralError: (Failure) -> Unit,
    onClose: () -> Unit,
    onNextFromLocation: () -> Unit,
    onNextFromType: () -> Unit,
    requestImageUpload: (Uri) -> Unit,
    navController: NavHostController,
) {

    // The system bar paddings keep the flow out from under the status and navigation bars.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // The column gives DamagesNavGraph its ColumnScope, so the graph can take the height left
        // below the top bar.
        Column(modifier = Modifier.fillMaxSize()) {

            // Null when there is no back-press dispatcher owner. In that case the back arrow only
            // logs its tracking event.
            val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

            // The back stack holds the graph's own entry plus the current destination, so at the
            // start it has two entries. More than two means a step after the start destination is
            // on top.
            var canGoBack by remember { mutableStateOf(navController.currentBackStack.value.size > 2) }

            // Starts at LOCATION to match the graph's start destination. The listener below keeps
            // it up to date.
            var step by remember { mutableStateOf(DamagesStep.LOCATION) }

            // Keyed on the controller, so the listener is added once for each controller passed
            // in.
            LaunchedEffect(navController) {
                // Runs on every destination change, including pops, so both the back/close icon
                // and the highlighted step follow navigation.
                navController.addOnDestinationChangedListener { controller, destination, _ ->
                    canGoBack = controller.currentBackStack.value.size > 2
                    // valueOf needs the route to equal an enum constant's name exactly, and throws
                    // IllegalArgumentException otherwise.
                    destination.route?.let { step = DamagesStep.valueOf(it) }
                }
            }

            // The number of step boxes in the top bar equals the number of DamagesStep constants.
            val stepCount = DamagesStep.values().size

            // Position of the step, counted from 1. If TYPE is the second constant, indexOf
            // returns 1 and currentStep is 2.
            val currentStep = 1 + DamagesStep.values().indexOf(step)


            // The back action logs a return event chosen by the current step and then goes through
            // the activity's back dispatcher, which is the same path as a system back press.
            DamagesTopBar(
                canGoBack = canGoBack,
                onClose = onClose,
                onBack = {
                    getTracking().trackEvent(
                        when (step) {
                            // The when covers all three steps without an else. A new DamagesStep
                            // constant makes this fail to compile until it gets its own event.
                            DamagesStep.LOCATION -> TrackingEvent.damageReportPositionReturn
                            DamagesStep.TYPE -> TrackingEvent.damageReportTypeReturn
                            DamagesStep.SUBMIT -> TrackingEvent.damageReportSubmitReturn
                        },
                        "vehicle_type" to type?.name,
                    )
                    dispatcher?.onBackPressed()
                },
                currentStep = currentStep,
                stepCount = stepCount
            )

            // Gets the same navController that the destination listener above watches, so step
            // changes in the graph update the top bar.
            DamagesNavGraph(
                type = type,
                uiState = uiState,
                onLocationProvived = onLocationProvived,
                onTypeProvived = onTypeProvived,
                onImageUriProvided = requestImageUpload,
                navController = navController,
                onNextFromLocation = onNextFromLocation,
                onNextFromType = onNextFromType,
            )
        }
    }
}
