/*
 * Renders the sector-selection step of planned reservations in Jetpack Compose as a stateless
 * view: everything shown comes from State, and every user action goes out as an Event through
 * onEvent. SectorSelectionScreen sends OnScreenStarted, draws a bottom-anchored popup, and layers
 * at most one dialog on top. PopupUi moves the popup card, the show-map/show-details button and
 * the location button down together by animating a shared offset held in a remembered
 * MutableState. PopupContent stacks the Header, the selected car's details and a footer whose
 * primary button reacts to taps only once a sector is selected and no load is running.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.sectorSelection

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.repeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringKey
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.views.DefaultButton
import app.cyvovel.android.presentation.common.views.LoadingButton
import app.cyvovel.android.presentation.features.main.features.map.screen.LocationButton
import coil.compose.AsyncImage
import androidx.compose.ui.layout.ContentScale
import app.cyvovel.android.presentation.features.main.features.plannedReservations.common.CustomFooter
import app.cyvovel.android.presentation.features.main.features.plannedReservations.sectorSelection.SectorSelectionContract.Event
import app.cyvovel.android.presentation.features.main.features.plannedReservations.sectorSelection.SectorSelectionContract.State
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.phone.CodeVerificationPopup
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.phone.PhoneVerificationPopup
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.blueSky
import app.cyvovel.common.ui.shadow40
import app.cyvovel.common.ui.tealDeep
import app.cyvovel.common.ui.tealMuted
import app.cyvovel.common.ui.violetLight
import app.cyvovel.common.ui.white
import kotlinx.coroutines.launch
import java.util.Locale

@Composable
fun SectorSelectionScreen(
    state: State,
    onEvent: (Event) -> Unit
) {
    // LaunchedEffect keyed on Unit runs when the screen enters composition, not on recomposition,
    // so OnScreenStarted goes out once per entry; if the screen leaves composition and comes back,
    // the event is sent again.
    LaunchedEffect(Unit) {
        onEvent(Event.OnScreenStarted)
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        content = { PopupUi(state, onEvent) }
    )

    // The else-if chain shows at most one overlay: phone entry wins over code entry, and the
    // car-info dialog appears only when neither phone flag is set, even if isCarInfoPopupShown is
    // true.
    if (state.phoneVerificationPopup.isPhoneEnterPopupShown) {
        PhoneVerificationPopup(
            onDismissed = { onEvent(Event.PhoneVerificationPopup.OnDismissed) },
            onShowVerificationPopup = { onEvent(Event.PhoneVerificationPopup.OnPhoneEntered) }
        )
    } else if (state.phoneVerificationPopup.isCodeEnterPopupShown) {
        CodeVerificationPopup(
            onDismissed = { onEvent(Event.PhoneVerificationPopup.OnDismissed) },
            onPhoneVerified = { onEvent(Event.PhoneVerificationPopup.OnPhoneVerified) }
        )
    } else if (state.isCarInfoPopupShown) {
        // Tapping outside the dialog sends OnCloseCarInfoPopupClicked, like the dialog's own
        // button.
        Dialog(onDismissRequest = { onEvent(Event.CarInfoPopup.OnCloseCarInfoPopupClicked) }) {
            CarModelsPopup(onEvent)
        }
    }
}

/**
 * The BoxScope receiver is what allows align(Alignment.BottomCenter) below, pinning this column to
 * the bottom of the full-screen Box in SectorSelectionScreen.
 */
@Composable
private fun BoxScope.PopupUi(
    state: State,
    onEvent: (Event) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.BottomCenter),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The offset is shared by the toggle button, the location button and the card so they move
        // as one; because getOffset reads it during composition, every frame of the animation
        // recomposes those readers.
        val popupOffset = remember { mutableStateOf(0f) }
        // The Animatable is created once from the offset's starting value of 0f; remember keeps it
        // across recompositions, so a change of isViewCollapsed mid-animation continues from the
        // card's current position instead of jumping.
        val animatable = remember { Animatable(popupOffset.getOffset()) }
        val scope = rememberCoroutineScope()
        // Keyed on isViewCollapsed, so the effect reruns on each toggle; a new animateTo on the
        // same Animatable cancels any animation still in flight.
        LaunchedEffect(state.isViewCollapsed) {
            scope.launch {
                // Offset values are used as dp, so collapsing pushes the content 400 dp down and
                // expanding returns it to 0.
                val destinationOffset = with(state.isViewCollapsed) {
                    if (this) 400f else 0f
                }
                // With iterations = 1 the tween plays once, over 300 ms, starting fast and
                // settling slowly; for example, collapsing goes from 0 to 400 and stops there.
                animatable.animateTo(
                    targetValue = destinationOffset,
                    animationSpec = repeatable(
                        iterations = 1,
                        animation = tween(durationMillis = 300, easing = LinearOutSlowInEasing),
                        repeatMode = RepeatMode.Reverse
                    )
                ) {
                    // This block runs on every animation frame, copying the Animatable's current
                    // value into popupOffset so the offset-reading modifiers below move with it.
                    popupOffset.setOffset(value)
                }
            }
        }

        // Show button or info message
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ) {
            // With a sector selected, a tappable toggle button is shown; without one, an inert
            // info message is shown and the offset is forced back to rest.
            if (state.selectedSectorId != null) {
                // The label and event follow the collapsed flag: collapsed shows the details label
                // and sends OnShowSelectedSectorClicked, expanded shows the map label and sends
                // OnShowMapClicked.
                val onShowButtonClicked = {
                    if (state.isViewCollapsed) {
                        onEvent(Event.OnShowSelectedSectorClicked)
                    } else {
                        onEvent(Event.OnShowMapClicked)
                    }
                }
                val buttonTextStringId = with(state.isViewCollapsed) {
                    if (this) R.string.planned_reservation_show_details_button
                    else R.string.planned_reservation_show_map_button
                    }
                // offset comes first in the chain, so the shadow, click area and white background
                // all move with the animation; padding comes last, so it sits inside the white
                // background and is part of the tap target.
                Text(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .offset(y = popupOffset.getOffset().dp)
                        .shadow(elevation = 8.dp)
                        .clickable(onClick = onShowButtonClicked)
                        .background(white)
                        .padding(horizontal = 12.dp, vertical = 14.dp),
                    text = localizedStringWithContext(LocalContext.current, buttonTextStringId),
                    color = blueSky,
                    style = CheckTypography.Body.Bold.medium()
                )
            } else {
                // Writing the shared offset here resets it to 0 while no sector is selected, so
                // the location button and card are drawn at rest; the Animatable's own value is
                // left unchanged.
                popupOffset.setOffset(0f)
                // Unlike the toggle button, this message has no offset and no click handler.
                Text(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .wrapContentSize()
                        .shadow(elevation = 8.dp)
                        .background(white)
                        .padding(horizontal = 12.dp, vertical = 14.dp),
                        text = localizedStringWithContext(
                            LocalContext.current,
                            R.string.planned_reservations_select_location_info
                        ),
                        style = CheckTypography.Body.Regular.medium()
                )
            }

            // Customer's location button
            LocationButton(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .offset(y = popupOffset.getOffset().dp),
                onLocationRequest = { onEvent(Event.OnLocationButtonClicked) }
            )
        }

        Spacer(Modifier.height(16.dp))

        // offset is applied before clip and background, so the rounded white card slides as a
        // whole during the collapse animation.
        Column(
            modifier = Modifier
                .offset(y = popupOffset.getOffset().dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .background(white),
            verticalArrangement = Arrangement.Top,
            content = { PopupContent(state, onEvent) }
        )
    }
}

@Composable
private fun PopupContent(
    state: State,
    onEvent: (Event) -> Unit
) {
    // No bottom padding is set here; the footer receives its own 24 dp bottom padding further
    // down.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(white)
            // Blocks click events on parent composables
            .clickable(
                enabled = false,
                indication = null,
                interactionSource = remember { MutableInteractionSource() },
                onClick = {}
            )
            .padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp
            ),
        verticalArrangement = Arrangement.Top
    ) {
        Header(state)
        Spacer(Modifier.height(16.dp))

        // Car info
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The car block appears only when carInfo is non-null and a sector is selected;
            // otherwise this column is empty and the footer follows the header directly.
            state.carInfo?.let { carInfo ->
                if (state.selectedSectorId != null) {
                    // The image box is fixed at 371 by 184 dp, and FillWidth scales the image to
                    // that width whatever its height turns out to be.
                    AsyncImage(
                        model = carInfo.imageUrl,
                        contentDescription = null,
                        modifier = Modifier.size(width = 371.dp, height = 184.dp),
                        contentScale = ContentScale.FillWidth
                    )

                    // The padding comes after clickable, so the whole padded row, not just the
                    // icon, is the target that sends OnCarInfoIconClicked.
                    Row(
                        modifier = Modifier
                            .clickable(onClick = { onEvent(Event.CarInfoPopup.OnCarInfoIconClicked) })
                            .padding(16.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // modelResId is turned into a localized string through localizedStringKey
                        // and substituted for the "type" placeholder of the car-type template.
                        Text(
                            modifier = Modifier.padding(end = 4.dp),
                            text = localizedStringWithContext(
                                LocalContext.current,
                                R.string.planned_reservations_car_type,
                                mapOf("type" to localizedStringKey(carInfo.modelResId))
                            ),
                            color = tealDeep,
                            style = CheckTypography.Body.Regular.large()
                        )
                        Icon(
                            painter = painterResource(R.drawable.ic_additional_info),
                            tint = blueSky,
                            contentDescription = null
                        )
                    }
                    // Uppercasing with Locale.ROOT keeps the result independent of the device
                    // locale, so letters such as i are not turned into locale-specific capitals.
                    Text(
                        modifier = Modifier.padding(top = 16.dp),
                        text = carInfo.locationZone.uppercase(Locale.ROOT),
                        color = black,
                        style = CheckTypography.Heading.heading2(LocalContext.current)
                    )
                    Text(
                        modifier = Modifier.padding(top = 4.dp),
                        text = carInfo.locationDistrict,
                        color = tealDeep,
                        style = CheckTypography.Body.Regular.large()
                    )
                    Spacer(Modifier.height(32.dp))
                }
            }
        }

        // The bottom padding is handed to CustomFooter as it, and the primary button is passed as
        // composable content for the footer to place.
        Modifier.padding(bottom = 24.dp).also {
            // The button is built as a composable lambda and handed to CustomFooter as its
            // primaryButton slot, so it is composed wherever the footer places it.
            val primaryButtonUi = @Composable {
                // The label reads "next" once a sector is selected and asks the user to select a
                // location before that; it is uppercased with Locale.ROOT.
                val buttonText = localizedStringWithContext(
                    LocalContext.current,
                    with (state.selectedSectorId != null) {
                        if (this) R.string.general_next
                        else R.string.planned_reservations_location_select_button
                    }
                ).uppercase(Locale.ROOT)
                // For example, with a sector selected and no load running, isClickable is true:
                // black border and fill, white text, and a tap sends OnNextClicked; while loading
                // it is false, giving shadow40 border and fill with violetLight text.
                val isClickable = !state.isPrimaryButtonLoading && state.selectedSectorId != null
                val buttonColor = with(isClickable) { if (this) black else shadow40 }
                val buttonModifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 56.dp)
                    .border(
                        width = 2.dp,
                        color = buttonColor
                    )

                // enabled depends only on the selected sector, so during loading the button still
                // takes taps; the isClickable check in onClick is what drops them.
                LoadingButton(
                    modifier = buttonModifier.then(
                        if (isClickable) {
                            Modifier.fillMaxWidth().background(black)
                        } else {
                            Modifier.fillMaxWidth().background(shadow40)
                        }
                    ),
                    enabled = state.selectedSectorId != null,
                    isLoading = state.isPrimaryButtonLoading,
                    text = buttonText,
                    style = CheckTypography.Button.large(LocalContext.current).copy(
                        color = if (isClickable) white else violetLight
                    ),
                    loaderColor = white,
                    onClick = { if (isClickable) { onEvent(Event.OnNextClicked) } }
                )
            }

            // it is the bottom-padded Modifier produced by also above.
            CustomFooter(
                modifier = it,
                onCancelButtonClicked = { onEvent(Event.OnCancelClicked) },
                onBackButtonClicked = { onEvent(Event.OnBackClicked) },
                primaryButton = primaryButtonUi
            )
        }
    }
}

/**
 * Draws the uppercased title, then one row holding the date, the time, the pass duration over a
 * ticket icon, and the pass name.
 */
@Composable
private fun Header(state: State) {
    Text(
        text = localizedStringWithContext(LocalContext.current, R.string.planned_reservations_title)
            .uppercase(Locale.ROOT),
        color = black,
        style = CheckTypography.Heading.heading2(LocalContext.current)
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            modifier = Modifier.size(11.dp),
            painter = painterResource(R.drawable.ic_calendar),
            contentDescription = null
        )
        Text(
            modifier = Modifier.padding(start = 4.dp),
            text = state.selectedDate,
            color = tealMuted,
            style = CheckTypography.Body.Regular.large()
        )
        Icon(
            modifier = Modifier
                .padding(start = 12.dp)
                .size(11.dp),
            painter = painterResource(R.drawable.ic_time),
            contentDescription = null
        )
        Text(
            modifier = Modifier.padding(start = 4.dp),
            text = state.selectedTime,
            color = tealMuted,
            style = CheckTypography.Body.Regular.large()
        )
        // The Box centers the duration text on top of the ticket image instead of placing it
        // beside the image.
        Box(contentAlignment = Alignment.Center) {
            Image(
                modifier = Modifier.padding(start = 12.dp),
                painter = painterResource(id = R.drawable.ic_pass_ticket),
                contentDescription = null
            )
            // If there is no pass or no duration, the text is empty and only the ticket icon
            // shows.
            Text(
                modifier = Modifier.padding(start = 4.dp),
                text = state.selectedPass?.duration?.toString() ?: "",
                color = tealDeep,
                style = CheckTypography.Body.Regular.xxlarge()
            )
        }
        // If no pass is selected, the name is empty and the row ends after the ticket icon.
        Text(
            modifier = Modifier.padding(start = 4.dp),
            text = state.selectedPass?.name ?: "",
            color = tealDeep,
            style = CheckTypography.Body.Regular.large()
        )
    }
}

/**
 * Content of the car-info dialog; its button sends the same OnCloseCarInfoPopupClicked event as
 * tapping outside the Dialog in SectorSelectionScreen.
 */
@Composable
fun CarModelsPopup(onEvent: (Event) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(white)
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.padding(top = 12.dp),
            text = localizedStringWithContext(LocalContext.current, R.string.planned_reservations_cars_alert_title)
                .uppercase(Locale.ROOT),
            style = CheckTypography.Heading.heading2(LocalContext.current)
        )
        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = localizedStringWithContext(
                LocalContext.current,
                R.string.planned_reservations_cars_alert_description
            ),
            style = CheckTypography.Body.Regular.small()
        )
        // The two car entries are fixed drawables paired with fixed strings and do not depend on
        // State.
        CarModel(
            modifier = Modifier.padding(top = 16.dp),
            imageRes = R.drawable.ic_volkswagen,
            text = localizedStringWithContext(LocalContext.current, R.string.planned_reservations_cars_alert_vw)
        )
        CarModel(
            modifier = Modifier.padding(top = 16.dp),
            imageRes = R.drawable.ic_opel_corsa,
            text = localizedStringWithContext(LocalContext.current, R.string.planned_reservations_cars_alert_opel)
        )
        DefaultButton(
            modifier = Modifier.padding(top = 16.dp),
            onClick = { onEvent(Event.CarInfoPopup.OnCloseCarInfoPopupClicked) },
            text = localizedStringWithContext(LocalContext.current, R.string.general_check)
                .uppercase(Locale.ROOT),
            textColor = white,
            backgroundColor = black
        )
    }
}

/**
 * The image keeps its intrinsic size while the text takes the remaining width, so long
 * descriptions wrap instead of pushing the image aside.
 */
@Composable
private fun CarModel(
    modifier: Modifier = Modifier,
    @DrawableRes imageRes: Int,
    text: String
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Image(
            painter = painterResource(imageRes),
            contentDescription = null
        )
        // weight comes before padding, so the 8 dp start padding is taken out of the weighted
        // width rather than added to it.
        Text(
            modifier = Modifier.weight(1f).padding(start = 8.dp),
            text = text,
            style = CheckTypography.Body.Regular.small()
        )
    }
}

/**
 * This is a thin accessor for value; reading it inside composition still subscribes the caller to
 * changes of the offset.
 */
private fun MutableState<Float>.getOffset(): Float {
    return value
}

/**
 * This is a thin setter for value; any composable that read the offset recomposes after the write.
 */
private fun MutableState<Float>.setOffset(value: Float) {
    this.value = value
}

/**
 * selectedSectorId is null here, so although carInfo is filled, the preview shows the info
 * message, hides the car block and draws the grey primary button.
 */
@Composable
@Preview
private fun PopupContentPreview() {
    SectorSelectionScreen(
        state = State(
            selectedPass = State.SelectedPassPresentation(
                id = "id",
                duration = 4,
                name = "4 hour Pass"
            ),
            selectedDate = "Today",
            selectedTime = "11:45",
            carInfo = State.CarPresentation(
                modelResId = "Volkswagen ID.3",
                imageUrl = "https://assets.example/images/providers/side/volkswagen_id3.png",
                locationZone = "Diamantbuurt",
                locationDistrict = "Amsterdam Zuid",
                sectorId = ""
            ),
            selectedSectorId = null
        ),
        onEvent = { /* Do nothing */ }
    )
}

/**
 * This preview shows the dialog content on its own, without the Dialog wrapper that
 * SectorSelectionScreen puts around it.
 */
@Composable
@Preview
private fun CarModelsPopupPreview() {
    CarModelsPopup(
        onEvent = { /* Do nothing */ }
    )
}
