/*
 * Shows a signup step that explains a payment mandate and offers a continue button. The
 * description text is looked up by a key built from the bank name. Both leaving and continuing log
 * an analytics event. The caller's enabled flag decides whether the button accepts taps.
 */
package app.cyvovel.android.presentation.features.signup.screen.payment

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.annotatedLocalizedStringRes
import app.cyvovel.android.presentation.common.ext.localizedStringKey
import app.cyvovel.android.presentation.features.signup.screen.SignupComponents
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.Button

@Composable
fun SignupPaymentMandateUi(
    onBack: () -> Unit,
    bank: String?,
    enabled: Boolean,
    onNext: () -> Unit
) {
    // A system back press logs the return event first and then calls onBack, so the event is sent
    // before the caller navigates away.
    BackHandler {
        tracking.trackEvent(TrackingEvent.paymentSepaMandateReturnCta)
        onBack()
    }
    Box(modifier = Modifier.fillMaxSize()) {
        Column {
            // The title drops any annotations with toString. A null bank falls back to the key
            // signup_payment_verification_mandate_description_ideal, and any other bank is
            // appended to that prefix as it is.
            SignupComponents(
                title = annotatedLocalizedStringRes(R.string.signup_payment_mandate_title, separator = "~").toString(),
                body = {
                    val bankname = bank ?: "ideal"
                    Text(
                        text = localizedStringKey("signup_payment_verification_mandate_description_$bankname"),
                        style = MaterialTheme.typography.bodyLarge,
                        modifier = Modifier.padding(bottom = 24.dp)
                    )
                },
                buttonLayout = {
                    Button(
                        onClick = {
                            onNext()
                            tracking.trackEvent(TrackingEvent.paymentSepaMandateCta)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 24.dp, end = 24.dp, bottom = 40.dp),
                        enabled = enabled
                    ) {
                        // When pressed, onNext runs before the continue event is logged.
                        Text(text = localizedStringKey("general_continue"))
                    }
                })
        }
    }
}

@Composable
@Preview
fun SignupPaymentMethodMandatePreview() {
    // The preview passes a null bank, so it shows the ideal fallback text.
    CheckDefaultTheme {
        SignupPaymentMandateUi(
            onBack = {},
            bank = null,
            enabled = true,
            onNext = {},
        )
    }
}
