/*
 * Renders the reservation banners on the map screen. Three public composables each pick a
 * localized button label and pass it, with the caller's text and click callback, to one private
 * template. The template lays out a white text column beside a white tappable button cell and
 * sizes the button to the column's measured height. That height lives in remembered state, so the
 * button reaches its final height only after the column has been measured and the state change
 * triggers recomposition.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.blueSky
import app.cyvovel.common.ui.teal
import app.cyvovel.common.ui.white

/**
 * Passes the same arguments to the template as ActiveReservationMoreThan24h, so the two currently
 * look identical.
 */
@Composable
fun ActiveReservationLessThan24h(
    title: AnnotatedString,
    description: AnnotatedString,
    onDetailsClicked: () -> Unit
) {
    ReservationTemplate(
        title = title,
        description = description,
        descriptionColor = teal,
        buttonText = localizedStringWithContext(LocalContext.current, R.string.upcoming_planned_reservation_details_button),
        onClick = onDetailsClicked,
    )
}

@Composable
fun ActiveReservationMoreThan24h(
    title: AnnotatedString,
    description: AnnotatedString,
    onDetailsClicked: () -> Unit
) {
    ReservationTemplate(
        title = title,
        description = description,
        descriptionColor = teal,
        buttonText = localizedStringWithContext(LocalContext.current, R.string.upcoming_planned_reservation_details_button),
        onClick = onDetailsClicked,
    )
}


/**
 * Sample banner with fixed English text and a no-op callback, for rendering the layout in
 * isolation.
 */
@Composable
private fun ActiveReservationPreview() {
    ActiveReservationMoreThan24h(
        title = AnnotatedString("Car reservation in 23h 59m"),
        description = AnnotatedString("You'll receive the car's exact location 30 minutes before your reservation starts."),
        onDetailsClicked = {}
    )
}

/**
 * Uses the car button label rather than the details label, and routes taps to onStartRideClicked.
 */
@Composable
fun ReservationStarted(
    title: AnnotatedString,
    description: AnnotatedString,
    onStartRideClicked: () -> Unit
) {
    ReservationTemplate(
        title = title,
        description = description,
        descriptionColor = teal,
        buttonText = localizedStringWithContext(LocalContext.current, R.string.upcoming_planned_reservation_car_button),
        onClick = onStartRideClicked
    )
}


@Composable
private fun ReservationTemplate(
    title: AnnotatedString,
    description: AnnotatedString,
    descriptionColor: Color,
    buttonText: String,
    onClick: () -> Unit
) {
    // Starts at 0×0, so the first frame gives the button cell zero height until onSizeChanged
    // reports a real size.
    val columnSize = remember {
        mutableStateOf(IntSize(0, 0))
    }
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the column take all width the button cell leaves. onSizeChanged sits
        // before background and padding, so the reported size includes the 12 dp padding on every
        // side.
        Column(
            modifier = Modifier
                .weight(1f)
                .onSizeChanged { size ->
                    columnSize.value = size
                }
                .background(white)
                .padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = title,
                style = CheckTypography.Body.Regular.medium()
                )
            Spacer(Modifier.height(4.dp))
            Text(
                text = description,
                color = descriptionColor,
                style = CheckTypography.Body.Regular.large()
            )
        }
        // Leaves a 1 dp gap between the two white cells, where whatever lies behind the Row shows
        // through as a divider.
        Spacer(Modifier.width(1.dp))
        // Converts the column's pixel height to dp, so both cells match. clickable comes before
        // padding, so the padded area also receives taps.
        Box(
            Modifier
                .height(pxToDp(columnSize.value.height))
                .background(white)
                .clickable { onClick.invoke() }
                .padding(horizontal = 12.dp),

            contentAlignment = Alignment.Center
        ) {
            Text(buttonText,
                color = blueSky,
                textAlign = TextAlign.Center,
                style = CheckTypography.Body.Bold.medium()
        )
        }
    }
    // Sits outside the Row, so it adds 12 dp below the banner in the caller's layout.
    Spacer(Modifier.height(12.dp))
}

/**
 * Divides pixels by the current screen density. For example, 300 px at density 2.0 gives 150 dp.
 * It must be composable because it reads LocalDensity.
 */
@Composable
fun pxToDp(px: Int) = with(LocalDensity.current) { px.toDp() }
