/*
 * Renders a reservation trip summary as Compose UI driven entirely by a
 * ReservationSummaryContract.State, with every user action reported through one onEvent callback.
 * ReservationSummaryScreen sends OnScreenStarted once and centres PopupContent. PopupContent lays
 * out a heading, one Property row per summary property, an optional payment-method row, the footer
 * buttons and a terms link. Each Property row has a trailing slot that PopupContent fills from the
 * property's Extra: mileage text, a tariffs link or nothing. Apart from a remembered interaction
 * source, the composables keep no state of their own, so anything that changes on screen must
 * arrive as a new State.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.summary

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.views.LoadingButton
import app.cyvovel.android.presentation.features.main.features.plannedReservations.common.CustomFooter
import app.cyvovel.android.presentation.features.pro.benefits.CheckProBenefitsContract
import app.cyvovel.android.presentation.features.pro.benefits.PaymentMethod
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.cyanLight
import app.cyvovel.common.ui.tealMuted
import app.cyvovel.common.ui.white

/**
 * Preview with prepayment required, so the payment-method row is shown and the primary button
 * reads the proceed-payment string.
 */
@Composable
@Preview
private fun PopupPrepaymentRequiredContentPreview() {
    PopupContent(
        state = ReservationSummaryContract.State(
            paymentMethod = CheckProBenefitsContract.PaymentMethodPresentation(true, "****2244", ""),
            summaryProperties = listOf(
                ReservationSummaryContract.State.SummaryProperty(
                    R.drawable.ic_calendar,
                    "THU 16 jan, 11:41 - FrI 17 jan 11:41".uppercase()
                ),
                ReservationSummaryContract.State.SummaryProperty(
                    R.drawable.ic_distance_location,
                    "Burgemeester Tellegenbuurt-Oost".uppercase()
                ),
                ReservationSummaryContract.State.SummaryProperty(
                    R.drawable.ic_car,
                    "Opel E-Corsa or similar".uppercase()
                ),
                ReservationSummaryContract.State.SummaryProperty(
                    R.drawable.ic_pass_ticket,
                    "4 hour pass".uppercase(),
                    ReservationSummaryContract.State.SummaryProperty.Extra.IncludedMillieage("incl. 50 km")
                ),
                ReservationSummaryContract.State.SummaryProperty(
                    R.drawable.ic_pricing_euro,
                    "€45",
                    ReservationSummaryContract.State.SummaryProperty.Extra.Tariffs
                )
            ),
            isPrepaymentRequired = true
        ),
        onEvent = {
        }
    )
}

/**
 * Same data as the previous preview but with isPrepaymentRequired false, so the payment row is
 * hidden and the button uses the confirm string.
 */
@Composable
@Preview
private fun PopupPrepaymentNotRequiredContentPreview() {
    PopupContent(
        state = ReservationSummaryContract.State(
            paymentMethod = CheckProBenefitsContract.PaymentMethodPresentation(true, "****2244", ""),
            summaryProperties = listOf(
                ReservationSummaryContract.State.SummaryProperty(
                    R.drawable.ic_calendar,
                    "THU 16 jan, 11:41 - FrI 17 jan 11:41".uppercase()
                ),
                ReservationSummaryContract.State.SummaryProperty(
                    R.drawable.ic_distance_location,
                    "Burgemeester Tellegenbuurt-Oost".uppercase()
                ),
                ReservationSummaryContract.State.SummaryProperty(
                    R.drawable.ic_car,
                    "Opel E-Corsa or similar".uppercase()
                ),
                ReservationSummaryContract.State.SummaryProperty(
                    R.drawable.ic_pass_ticket,
                    "4 hour pass".uppercase(),
                    ReservationSummaryContract.State.SummaryProperty.Extra.IncludedMillieage("incl. 50 km")
                ),
                ReservationSummaryContract.State.SummaryProperty(
                    R.drawable.ic_pricing_euro,
                    "€45",
                    ReservationSummaryContract.State.SummaryProperty.Extra.Tariffs
                )
            ),
            isPrepaymentRequired = false
        ),
        onEvent = {
        }
    )
}

/**
 * Shows a Property with a TariffsExtra in its trailing slot; the click handler does nothing here.
 */
@Composable
@Preview
private fun PricePropertyPreview() {
    Property(
        icon = R.drawable.ic_discount_money,
        title = "€45"
    ) {
        TariffsExtra {

        }
    }
}

/**
 * Shows a Property with the default empty trailing slot, so only the icon and title are drawn.
 */
@Composable
@Preview
private fun PropertyPreview() {
    Property(
        icon = R.drawable.ic_car,
        title = "Burgemeester Tellegenbuurt-Oost".uppercase()
    )
}

/**
 * Builds the popup body from state top to bottom: heading, property list, optional payment row,
 * footer, terms link. It turns each interaction into a ReservationSummaryContract.Event and acts
 * on none of them itself.
 */
@Composable
private fun PopupContent(
    state: ReservationSummaryContract.State,
    onEvent: (ReservationSummaryContract.Event) -> Unit
) {
    // Remembered so the same source is kept across recompositions; it is used only by the disabled
    // clickable below.
    val interactionSource = remember {
        MutableInteractionSource()
    }

    // The clickable is disabled and has no indication, so it draws no ripple and its empty handler
    // never runs. The padding comes after the background, so the white fill covers the padded area
    // too.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(white)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = false
            ) {
            }
            .padding(
                horizontal = 16.dp,
                vertical = 24.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The localized string is uppercased after lookup, so the heading is shown in capitals
        // whatever case the resource uses.
        Text(
            text = localizedStringWithContext(LocalContext.current, R.string.planned_reservations_trip_summary)
                .uppercase(),
            style = CheckTypography.Heading.heading2(LocalContext.current),
            color = black
        )

        // Rows are spaced 8dp apart, and the 24dp top padding separates the list from the heading.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Adds one lazy item per property in list order; an empty list adds no rows and the
            // popup goes straight to the payment row or footer.
            state.summaryProperties.forEach { property ->
                item {
                    Property(
                        icon = property.icon,
                        title = property.title
                    ) {
                        // Copied into a local val so each branch of the when can smart-cast it to
                        // its Extra subtype and read that subtype's fields.
                        val extra = property.extra

                        // The else branch catches any other Extra kind and, like None, leaves the
                        // trailing slot empty.
                        when (extra) {
                            is ReservationSummaryContract.State.SummaryProperty.Extra.IncludedMillieage -> {
                                MileageExtra(
                                    formattedMileage = extra.formattedMilliage
                                )
                            }

                            is ReservationSummaryContract.State.SummaryProperty.Extra.None -> {

                            }

                            is ReservationSummaryContract.State.SummaryProperty.Extra.Tariffs -> {
                                // A tap only forwards OnShowTariffsClicked; showing the tariffs is
                                // left to whoever handles the event.
                                TariffsExtra {
                                    onEvent(ReservationSummaryContract.Event.OnShowTariffsClicked)
                                }
                            }

                            else -> {

                            }
                        }
                    }
                }
            }
        }

        // The whole full-width row is the touch target and sends OnPaymentMethodClicked. When
        // prepayment is not required, the payment method is not shown at all.
        if (state.isPrepaymentRequired) {
            Row(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .clickable {
                        onEvent(ReservationSummaryContract.Event.OnPaymentMethodClicked)
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                PaymentMethod(method = state.paymentMethod)
            }
        }

        // The button is dimmed to 0.2 alpha only while confirming, but shows its loader while
        // either confirming or cancelling. Example: cancellation in progress with no confirmation
        // gives a loader at full opacity.
        CustomFooter(
            modifier = Modifier
                .padding(top = 24.dp),
            primaryButton = {
                LoadingButton(
                    modifier = Modifier
                        .alpha(
                            if (state.isConfirmationInProgress) 0.2f else 1f
                        )
                        .fillMaxWidth()
                        .background(black),
                    isLoading = state.isConfirmationInProgress || state.isCancellationInProgress,
                    text = localizedStringWithContext(
                            LocalContext.current,
                            if (state.isPrepaymentRequired) {
                                // Chosen when the user must pay before the reservation is made;
                                // otherwise the plain confirm label is used.
                                R.string.planned_reservations_proceed_payment
                            } else {
                                R.string.planned_reservations_confirm
                            }
                        )
                        .uppercase(),
                    onClick = {
                        onEvent(ReservationSummaryContract.Event.OnPrimaryButtonClicked)
                    },
                    style = CheckTypography.Button.large(LocalContext.current).copy(
                        color = white
                    ),
                    loaderColor = white
                )
            },
            onBackButtonClicked = {
                onEvent(ReservationSummaryContract.Event.OnBackClicked)
            },
            onCancelButtonClicked = {
                onEvent(ReservationSummaryContract.Event.OnCancelClicked)
            }
        )

        // Keeps an 8dp gap between the footer and the terms link.
        Spacer(modifier = Modifier.height(8.dp))

        // The clickable comes before the padding, so the 8dp vertical padding is part of the
        // tappable area and the link is easier to hit.
        Text(
            text = localizedStringWithContext(LocalContext.current, R.string.planned_reservations_terms),
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    onEvent(ReservationSummaryContract.Event.OnTermsClicked)
                }
                .padding(vertical = 8.dp),
            textAlign = TextAlign.Center,
            style = CheckTypography.Body.Bold.medium()
        )

        // Adds 8dp of space below the terms link, before the column's own 24dp bottom padding.
        Spacer(modifier = Modifier.height(8.dp))
    }
}

/**
 * Draws one summary line: a resource-id icon on a cyanLight square, the title, then the content
 * slot pushed to the right end. The 10dp padding around a 16dp icon gives a 36dp tinted square.
 * The icon has no content description, so accessibility services get only the title text.
 */
@Composable
fun Property(
    icon: Int,
    title: String,
    content: @Composable () -> Unit = {}
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier
                .background(cyanLight)
                .padding(10.dp)
                .size(16.dp)
        )

        Text(
            text = title,
            modifier = Modifier.padding(start = 8.dp),
            style = CheckTypography.Label.Regular.large()
        )

        // Takes all the width left after the icon and title, which pushes the content slot against
        // the end edge. With the default empty slot, it simply fills the rest of the row.
        Spacer(modifier = Modifier.weight(1f))

        content()
    }
}

/**
 * Shows the mileage text uppercased in tealMuted; for example, "incl. 50 km" is drawn as "INCL. 50
 * KM".
 */
@Composable
fun MileageExtra(
    formattedMileage: String
) {
    Text(
        text = formattedMileage.uppercase(),
        style = CheckTypography.Label.Regular.large(),
        color = tealMuted
    )
}

/**
 * Entry point for the screen: reports that it started, then centres the popup in the full
 * available space.
 */
@Composable
fun ReservationSummaryScreen(
    state: ReservationSummaryContract.State,
    onEvent: (ReservationSummaryContract.Event) -> Unit

) {
    // Keyed on Unit, so it runs once when the screen enters composition and not on later
    // recompositions. It runs again only if the screen leaves and re-enters composition.
    LaunchedEffect(Unit) {
        onEvent(ReservationSummaryContract.Event.OnScreenStarted)
    }

    // The Box fills the screen and centres PopupContent, which takes the full width and only the
    // height it needs.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        PopupContent(state, onEvent)
    }
}

/**
 * Draws the uppercased tariffs header with an info icon after it; the whole row calls onClick when
 * tapped.
 */
@Composable
fun TariffsExtra(
    onClick: () -> Unit
) {
    // wrapContentSize limits the clickable area to the text and icon, not the rest of the Property
    // row.
    Row(
        modifier = Modifier
            .wrapContentSize()
            .clickable {
                onClick()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = localizedStringWithContext(LocalContext.current, R.string.planned_reservations_tariffs_overview_header)
                .uppercase(),
            style = CheckTypography.Label.Regular.large(),
            color = tealMuted
        )

        // Has no content description, so the text before it is the only label accessibility
        // services get for this link.
        Icon(
            painter = painterResource(id = R.drawable.ic_additional_info),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 8.dp)
                .size(22.dp)
        )
    }
}
