/*
 * Renders the tariff overview for a planned reservation as one scrolling column built from a
 * TariffsContract.State, and reports user actions back through onEvent. TariffsScreen lays out
 * sections for driving within the pass, fees after the pass, cancellation and parking. Each
 * section is a heading followed by PricingRow lines, with a label on the left and an amount or
 * text on the right. All texts come from localized resources, with the pass duration and the
 * pricing strings put into placeholders. The screen keeps no state of its own, so every change
 * arrives as a new state.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.tariffsOverview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.views.DefaultButton
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.cyanLight
import app.cyvovel.common.ui.white

/**
 * One label-and-value line: the title, with an optional subtitle under it, sits on the left, and
 * the value sits on the right, vertically centred against the whole label block.
 */
@Composable
private fun PricingRow(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    value: String,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the label column all width the value text does not need, so the value
        // stays at the right edge and long labels wrap instead of pushing it off screen.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                style = CheckTypography.Body.Bold.medium(),
            )
            // With a null subtitle, no second text and no 8dp gap are emitted, so the row is only
            // as tall as the title.
            subtitle?.let {
                Text(
                    text = subtitle,
                    modifier = Modifier.padding(top = 8.dp),
                    style = CheckTypography.Body.Regular.medium(),
                )
            }
        }
        Text(
            text = value,
            style = CheckTypography.Body.Regular.medium(),
        )
    }
}

@Composable
fun TariffsScreen(
    state: TariffsContract.State,
    onEvent: (TariffsContract.Event) -> Unit,
) {
    // The context is read once and reused for every localized string and for the heading styles,
    // which take it as an argument.
    val context = LocalContext.current
    // Background comes before padding, so white fills the 16dp side margins too; padding comes
    // after verticalScroll, so the margins scroll along with the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(white)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Headings are uppercased in code, so the case of the resource text does not matter here.
        Text(
            text = localizedStringWithContext(context, R.string.planned_reservations_tariffs_overview_header).uppercase(),
            modifier = Modifier.padding(top = 52.dp),
            style = CheckTypography.Heading.heading1(context),
        )
        // passDuration is turned into text for the "pass_duration" placeholder; with passDuration
        // 4, the placeholder becomes "4".
        Text(
            text = localizedStringWithContext(context, R.string.planned_reservation_during_pass_duration_title,
                mapOf("pass_duration" to "${state.passDuration}")
            ).uppercase(),
            modifier = Modifier.padding(top = 24.dp),
            style = CheckTypography.Heading.heading3(context),
        )
        // A null pricing gives an empty amount.
        PricingRow(
            modifier = Modifier.padding(top = 24.dp),
            title = localizedStringWithContext(context, R.string.planned_reservations_additional_km, mapOf("pass_duration" to "${state.passDuration}")),
            subtitle = localizedStringWithContext(context, R.string.planned_reservations_after_km_title,
                mapOf("amount" to state.pricing?.kmLimit.orEmpty())
            ),
            value = "${state.pricing?.additionalKmPrice.orEmpty()} ${localizedStringWithContext(context, R.string.select_package_per_km_unit)}"
        )
        // Dividers only separate sections; there is no divider before the first section or after
        // parking.
        HorizontalDivider(modifier = Modifier.padding(top = 24.dp), color = cyanLight)
        Text(
            text = localizedStringWithContext(context, R.string.planned_reservations_after_pass_fees_title, mapOf("pass_duration" to "${state.passDuration}")).uppercase(),
            modifier = Modifier.padding(top = 24.dp),
            style = CheckTypography.Heading.heading3(context),
        )
        // Each per-minute value is the price, a space, then the lowercased unit label; if pricing
        // is null, only the space and the unit remain.
        PricingRow(
            modifier = Modifier.padding(top = 24.dp),
            title = localizedStringWithContext(context, R.string.planned_reservations_tariffs_driving),
            subtitle = localizedStringWithContext(context, R.string.planned_reservations_km_included),
            value = "${state.pricing?.ridingPrice.orEmpty()} ${localizedStringWithContext(context, R.string.package_per_minute).lowercase()}"
        )
        // No subtitle is passed, so this row is a single line, and its smaller 16dp top padding
        // keeps it grouped with the driving row.
        PricingRow(
            modifier = Modifier.padding(top = 16.dp),
            title = localizedStringWithContext(context, R.string.select_package_pausing_fee),
            value = "${state.pricing?.pausingPrice.orEmpty()} ${localizedStringWithContext(context, R.string.package_per_minute).lowercase()}"
        )
        HorizontalDivider(modifier = Modifier.padding(top = 24.dp), color = cyanLight)
        Text(
            text = localizedStringWithContext(context, R.string.planned_reservations_cancelation_fee_title, mapOf("pass_duration" to "${state.passDuration}")).uppercase(),
            modifier = Modifier.padding(top = 24.dp),
            style = CheckTypography.Heading.heading3(context),
        )
        // Cancellation values are shown exactly as they come from pricing, with no unit appended,
        // so any currency symbol must already be inside the string.
        PricingRow(
            modifier = Modifier.padding(top = 24.dp),
            title = localizedStringWithContext(context, R.string.planned_reservations_tariffs_cancel_24),
            value = state.pricing?.cancellationPrice.orEmpty()
        )
        PricingRow(
            modifier = Modifier.padding(top = 8.dp),
            title = localizedStringWithContext(context, R.string.planned_reservations_tariffs_cancel_during),
            value = state.pricing?.passCost.orEmpty()
        )
        Spacer(modifier = Modifier.size(16.dp))
        // Full width plus background before padding makes the cyan band span the column, with 8dp
        // of coloured space around the centred text.
        Text(
            text = localizedStringWithContext(context, R.string.planned_reservations_tariffs_cancel_before),
            modifier = Modifier
                .fillMaxWidth()
                .background(cyanLight)
                .padding(8.dp),
            color = black,
            textAlign = TextAlign.Center,
            style = CheckTypography.Body.Regular.medium()
        )

        HorizontalDivider(modifier = Modifier.padding(top = 24.dp), color = cyanLight)
        Text(
            text = localizedStringWithContext(context, R.string.planned_reservations_parking_title, mapOf("pass_duration" to "${state.passDuration}")).uppercase(),
            modifier = Modifier.padding(top = 24.dp),
            style = CheckTypography.Heading.heading3(context),
        )
        // In the parking rows, the right-hand side holds a localized description rather than a
        // price, so these rows never depend on pricing.
        PricingRow(
            modifier = Modifier.padding(top = 24.dp),
            title = localizedStringWithContext(context, R.string.planned_reservations_parking_in_area_title),
            value = localizedStringById(R.string.planned_reservations_parking_in_area_description)
        )
        PricingRow(
            modifier = Modifier.padding(top = 8.dp),
            title = localizedStringWithContext(context, R.string.planned_reservations_parking_outside_area_title),
            value = localizedStringById(R.string.planned_reservations_parking_outside_area_description)
        )
        Spacer(modifier = Modifier.weight(1f))
        // Close is the only event this screen sends; any navigation away is left to whoever
        // handles onEvent.
        DefaultButton(
            text = localizedStringWithContext(context, R.string.general_alert_close).uppercase(),
            onClick = { onEvent(TariffsContract.Event.OnCloseButtonClicked) },
            modifier = Modifier.padding(vertical = 24.dp),
            borderColor = black,
            backgroundColor = white
        )
    }
}

/**
 * The suppression covers the literal duration in the sample state, which the preview needs to show
 * filled-in headings.
 */
@Suppress("MagicNumber")
@Preview
@Composable
fun TariffsScreenPreview() {
    // The pricing strings are passed by position, so their order must follow the
    // PricingPresentation constructor; onEvent does nothing in the preview.
    TariffsScreen(
        state = TariffsContract.State(
            passDuration = 4,
            pricing = TariffsContract.State.PricingPresentation(
                "75",
                "€0,39",
                "300 km",
                "€0,39",
                "€0,15",
                "€ 45"
            )
        ),
        onEvent = {}
    )
}
