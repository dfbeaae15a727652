/*
 * Renders a prepayment dialog for a planned reservation from a caller-supplied State and reports
 * user actions back only through onEvent, holding no state of its own. ReservationPrepaymentPopup
 * is the public entry point: it sends OnScreenStarted once and wraps PopupContent in a Dialog.
 * PopupContent lays out a title, a looping animation, three PricingRow lines (balance, needed, to
 * pay) formatted by PassDefaults.formatPrice, a refund note and two buttons. The back button emits
 * OnBackClicked and the pay button emits OnAddCreditsPopupClicked, while
 * State.isPrimaryButtonLoading drives the pay button's loader and enabled flag.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.prepaymentPopup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.views.LoadingButton
import app.cyvovel.android.presentation.common.views.DefaultButton
import app.cyvovel.android.presentation.features.main.features.packages.PassDefaults
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.shadow40
import app.cyvovel.common.ui.white

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition

import java.util.Locale

/**
 * Stateless body of the dialog: every value shown comes from state, and every click becomes an
 * event passed to onEvent.
 */
@Composable
private fun PopupContent(
    state: PrepaymentPopupContract.State,
    onEvent: (PrepaymentPopupContract.Event) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(white)
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Locale.ROOT keeps the uppercasing independent of the device locale, so letters such as i
        // are not turned into a locale-specific capital.
        Text(
            text = localizedStringWithContext(
                LocalContext.current,
                R.string.planned_reservations_payment_required_title,
            ).uppercase(Locale.ROOT),
            color = black,
            style = CheckTypography.Heading.heading2(LocalContext.current)
        )

        // The composition stays null until the raw resource has loaded, and LottieAnimation draws
        // nothing until then.
        val composition by rememberLottieComposition(
            LottieCompositionSpec.RawRes(R.raw.prepayment_wallet)
        )

        // The animation loops for as long as the dialog is shown, and Crop fills the 140dp box.
        LottieAnimation(
            composition = composition,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .size(140.dp)
                .padding(4.dp),
            iterations = LottieConstants.IterateForever,
            contentScale = ContentScale.Crop,
        )

        PricingRow(
            modifier = Modifier.padding(top = 32.dp),
            leftText = localizedStringWithContext(
                LocalContext.current,
                R.string.planned_reservations_payment_required_alert_balance,
            ),
            rightText = PassDefaults.formatPrice(state.currentCredits)
        )
        PricingRow(
            modifier = Modifier.padding(top = 8.dp),
            leftText = localizedStringWithContext(
                LocalContext.current,
                R.string.planned_reservations_payment_required_alert_needed,
            ),
            rightText = PassDefaults.formatPrice(state.requiredCredits)
        )
        Divider(
            modifier = Modifier.padding(vertical = 8.dp),
            color = shadow40
        )
        // This row has no top padding because the divider's vertical padding already spaces it,
        // and the bold style sets the amount to pay apart from the two rows above.
        PricingRow(
            leftText = localizedStringWithContext(
                LocalContext.current,
                R.string.planned_reservations_payment_required_alert_to_pay,
            ),
            rightText = PassDefaults.formatPrice(state.paymentAmountRequired),
            style = CheckTypography.Body.Bold.small()
        )

        // Modifier order matters here: the 32dp vertical padding sits outside the shaded
        // background, and the 16dp padding applied after it insets the text inside the shaded box.
        androidx.compose.material.Text(
            text = localizedStringWithContext(
                LocalContext.current,
                R.string.planned_reservations_payment_required_alert_refund,
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 32.dp)
                .background(shadow40)
                .padding(16.dp),
            color = black,
            style = CheckTypography.Body.Regular.small(),
            textAlign = TextAlign.Center,
        )

        // This sends the same OnBackClicked event that the Dialog's onDismissRequest maps to.
        DefaultButton(
            text = localizedStringWithContext(
                LocalContext.current,
                R.string.planned_reservations_payment_required_back,
            ).uppercase(Locale.ROOT),
            onClick = { onEvent(PrepaymentPopupContract.Event.OnBackClicked) }
        )
        Spacer(modifier = Modifier.height(8.dp))
        // While isPrimaryButtonLoading is true, the button gets enabled = false together with the
        // loader, so it is not meant to send repeated OnAddCreditsPopupClicked events during a
        // pending request.
        LoadingButton(
            modifier = Modifier
                .fillMaxWidth()
                .background(black),
            isLoading = state.isPrimaryButtonLoading,
            text = localizedStringWithContext(
                LocalContext.current,
                R.string.planned_reservations_payment_required_pay,
            ).uppercase(Locale.ROOT),
            onClick = { onEvent(PrepaymentPopupContract.Event.OnAddCreditsPopupClicked) },
            style = CheckTypography.legacyButton(LocalContext.current)
                .copy(color = white),
            loaderColor = white,
            enabled = state.isPrimaryButtonLoading.not(),
        )
    }
}

/**
 * Renders the whole dialog with only the two credit values set (4000 and 4500); the other State
 * fields take whatever defaults State declares.
 */
@Preview
@Composable
fun PrepaymentPopupPreview() {
    ReservationPrepaymentPopup(
        state = PrepaymentPopupContract.State(
            currentCredits = 40_00,
            requiredCredits = 45_00
        ),
        onEvent = {}
    )
}

/**
 * A label and value on one line, using the caller's text style for both.
 */
@Composable
private fun PricingRow(
    modifier: Modifier = Modifier,
    leftText: String,
    rightText: String,
    style: TextStyle = CheckTypography.Body.Regular.small()
) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) lets the label take all width left over after the value, so the value stays
        // at the right edge at its natural width and a long label wraps instead.
        Text(
            text = leftText,
            modifier = Modifier.weight(1f),
            color = black,
            style = style
        )
        Text(
            text = rightText,
            color = black,
            style = style
        )
    }
}

@Composable
fun ReservationPrepaymentPopup(
    state: PrepaymentPopupContract.State,
    onEvent: (PrepaymentPopupContract.Event) -> Unit
) {
    // With Unit as the key, this runs once when the popup enters composition, not on each
    // recomposition, and runs again only if the popup leaves and re-enters composition.
    LaunchedEffect(Unit) {
        onEvent(PrepaymentPopupContract.Event.OnScreenStarted)
    }
    // With back press and outside taps disabled, neither gesture closes the dialog, so whether it
    // stays shown is left to the caller's handling of events.
    val properties = DialogProperties(
        dismissOnBackPress = false,
        dismissOnClickOutside = false
    )
    Dialog(
        onDismissRequest = { onEvent(PrepaymentPopupContract.Event.OnBackClicked) },
        properties = properties
    ) {
        PopupContent(
            state = state,
            onEvent = onEvent
        )
    }
}
