/*
 * Shows a modal prepayment verification dialog over a dimmed backdrop, where the user can pay the
 * prepayment amount or cancel. The caller owns all state: it passes the nullable prepayment, the
 * loading flag and two callbacks, and this code only renders them and forwards clicks. The cancel
 * button and taps on the backdrop both call onDismiss, and the pay button hands the current
 * prepayment to onRequestPaymentValidation. The screen view and the button presses are reported
 * through the shared tracking object.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.domain.features.users.models.PaymentStatus
import app.cyvovel.android.domain.features.users.models.Prepayment
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.formatPrice
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.Button
import app.cyvovel.common.ui.common.GhostButton
import app.cyvovel.common.ui.shadow40

/**
 * Renders the dialog in the app theme with a sample open prepayment of 13 and no-op callbacks.
 */
@Preview
@Composable
fun PaymentVerificationDialogPreview() {
    CheckDefaultTheme {
        PaymentVerificationVerificationDialogUi(
            onDismiss = {},
            isLoading = false,
            onRequestPaymentValidation = {},
            prepayment = Prepayment(amount = 13, paymentStatus = PaymentStatus.OPEN),
        )
    }
}

/**
 * Stateless dialog body, which is shown only for as long as the caller keeps it in composition.
 */
@Composable
fun PaymentVerificationVerificationDialogUi(
    onDismiss: () -> Unit,
    isLoading: Boolean,
    onRequestPaymentValidation: (Prepayment) -> Unit,
    prepayment: Prepayment?,
) {
    // The Unit key makes this run once each time the dialog enters composition, so recompositions
    // do not log the screen again.
    LaunchedEffect(key1 = Unit) {
        tracking.trackEvent(TrackingEvent.paymentVerificationScreen)
    }
    // Tracks only the cancel button, because a backdrop tap calls onDismiss directly.
    val cancelButton: () -> Unit = {
        onDismiss()
        tracking.trackEvent(TrackingEvent.paymentVerificationCancelCta)
    }
    // With a null prepayment the pay button does nothing and logs nothing, because there is
    // nothing to pass to the callback.
    val payButton: () -> Unit = {
        if (prepayment != null) {
            onRequestPaymentValidation(prepayment)
            tracking.trackEvent(TrackingEvent.paymentVerificationPayCta)
        }
    }
    // Dimmed full-screen backdrop; tapping outside the card dismisses the dialog
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable { onDismiss() }
            .background(shadow40),
        contentAlignment = Alignment.Center
    ) {
        // Keeps the card clear of system bars and cutouts while the backdrop still covers the full
        // screen.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .safeDrawingPadding()
                .align(Alignment.Center)
        ) {
            // The empty tap detector takes taps that land on the card, so they never reach the
            // backdrop's clickable and do not dismiss the dialog.
            Box(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp)
                    .background(MaterialTheme.colorScheme.background)
                    .pointerInput(Unit) { detectTapGestures { } }
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    Text(
                        text = localizedStringRes(R.string.prepayment_verification_explanation_title).uppercase(),
                        modifier = Modifier.fillMaxWidth(),
                        style = MaterialTheme.typography.displayMedium,
                        textAlign = TextAlign.Center,
                    )
                    // Fills the "amount" placeholder with the formatted prepayment amount and
                    // falls back to an empty string when that result is null, for example when
                    // there is no prepayment.
                    Text(
                        text = localizedStringRes(
                            R.string.prepayment_verification_explanation_description,
                            mapOf(
                                "amount" to (prepayment?.amount.formatPrice() ?: "")
                            )
                        ),
                        modifier = Modifier.fillMaxWidth(),
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Center,
                    )
                    // Both buttons get weight 1f, so they split the row width equally, minus the
                    // 16dp gap.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        GhostButton(
                            onClick = cancelButton,
                            modifier = Modifier.weight(1f),
                            content = {
                                Text(localizedStringRes(R.string.prepayment_verification_cancel_button))
                            }
                        )
                        // The caller's isLoading flag drives the button's loading display while
                        // validation is pending.
                        Button(
                            onClick = payButton,
                            modifier = Modifier.weight(1f),
                            loading = isLoading,
                            content = {
                                Text(localizedStringRes(R.string.prepayment_verification_pay_button))
                            }
                        )
                    }
                }
            }
        }
    }
}
