/*
 * Renders the signup step where the user picks a payment method, placing a description, a
 * business-account switch and a tappable list of methods inside SignupComponents. SignupPaymentUi
 * holds no state of its own: the switch position, loading flag, method list and skip visibility
 * all come from the caller, and each interaction goes back out through a callback. Tapping a
 * method row first hands that method to the caller and then sends a tracking event keyed by its
 * label. Each row's text comes from a localized string key built from the method's fields, and its
 * icon is picked by matching the method's label.
 */
package app.cyvovel.android.presentation.features.signup.screen.payment

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.users.models.SupportedPaymentMethod
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.getTracking
import app.cyvovel.android.presentation.common.ext.annotatedLocalizedStringRes
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringKey
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.features.signup.screen.SignupComponents
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.Loader
import app.cyvovel.common.ui.common.CheckSwitch

@Composable
fun SignupPaymentUi(
    showSkip: Boolean,
    isChecked: Boolean,
    onPaymentSwitcherClicked: () -> Unit,
    onBack: () -> Unit,
    supportedPaymentMethods: List<SupportedPaymentMethod>,
    isLoading: Boolean,
    onSubmitValidatedValues: (SupportedPaymentMethod) -> Unit,
    onSkip: () -> Unit,
) {
    // BackHandler takes over the system back press while this screen is composed, so the return
    // event is tracked before onBack lets the caller navigate.
    BackHandler {
        getTracking().trackEvent(TrackingEvent.paymentScreenReturnCta)
        onBack.invoke()
    }
    Box(modifier = Modifier.fillMaxSize()) {
        // The 80 dp bottom padding keeps the list clear of the skip text, which is aligned to the
        // bottom of the same Box and drawn on top.
        Column(
            modifier = Modifier.padding(bottom = 80.dp)
        ) {
            // The footer slot is passed an empty lambda, so every control on this screen lives in
            // the content slot or in the overlaid skip text.
            SignupComponents(
                title = annotatedLocalizedStringRes(resId = R.string.signup_payment_method_title, separator = "~").toString(),
                content = {
                    Header(isChecked, onPaymentSwitcherClicked)
                    PaymentMethods(isLoading, supportedPaymentMethods, onSubmitValidatedValues)
                },
                footer = {
                }
            )
        }
        // The skip text only appears when showSkip is true. Its clickable area includes the 24 dp
        // padding on the start, top and end sides and the 40 dp padding below it.
        if (showSkip) {
            Text(
                text = localizedStringRes(resId = R.string.signup_payment_method_skip),
                modifier = Modifier
                    .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 40.dp)
                    .clickable(
                        onClick = { onSkip() }
                    )
                    .align(Alignment.BottomCenter),
                style = MaterialTheme.typography.labelLarge
            )
        }
    }
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
fun HeaderPreview() {
    CheckDefaultTheme {
        Header(isChecked = false, onSwitcherClicked = {})
    }
}

@Composable
fun Switcher(text: String, isChecked: Boolean, onSwitcherClicked: () -> Unit) {
    // The 15% black background is only as wide as this Row's content, because the Row gets no
    // width modifier here.
    Row(
        modifier = Modifier
            .background(Color.Black.copy(alpha = 0.15f)),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With weight(1f) the label takes all the width the switch does not use, so the switch
        // stays at the end of the row.
        Text(
            text = text,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp, vertical = 20.dp),
            style = MaterialTheme.typography.bodyLarge
        )
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
        ) {
            // The new checked value from CheckSwitch is ignored. The caller has to flip its own
            // state in onSwitcherClicked and pass it back in as isChecked, or the switch will not
            // move.
            CheckSwitch(
                checked = isChecked,
                onCheckedChange = { onSwitcherClicked() }
            )
        }
    }
}

@Composable
private fun Header(isChecked: Boolean, onSwitcherClicked: () -> Unit) {
    Text(
        text = localizedStringRes(resId = R.string.signup_payment_method_description),
        style = MaterialTheme.typography.bodyLarge
    )
    Spacer(modifier = Modifier.height(16.dp))
    Switcher(
        text = localizedStringById(id = R.string.signup_payment_method_business),
        isChecked = isChecked,
        onSwitcherClicked = onSwitcherClicked
    )
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
fun SignupVerificationCodePreview() {
    // With an empty list and loading set to false, this preview shows only the padded Column,
    // which has no rows in it.
    CheckDefaultTheme {
        PaymentMethods(
            false,
            emptyList(),
            onMethodSelected = {}
        )
    }
}

@Composable
private fun PaymentMethods(
    isLoading: Boolean,
    methods: List<SupportedPaymentMethod>,
    onMethodSelected: (SupportedPaymentMethod) -> Unit
) {
    // Loader receives the list as its content together with the loading flag from SignupPaymentUi.
    Loader(loading = isLoading) {
        Column(modifier = Modifier.padding(top = 16.dp)) {
            // Each method's row and its 2 dp divider share one clickable Column, so a tap on the
            // divider also selects that method.
            methods.forEach { method ->
                Column(
                    modifier = Modifier.clickable {
                        // The caller is told about the selection before the tracking event is
                        // sent.
                        onMethodSelected.invoke(method)
                        getTracking().trackEvent(TrackingEvent.getPaymentMethodEvent(method.label))
                    }
                ) {
                    PaymentMethod(method = method)
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = MaterialTheme.colorScheme.outline,
                        thickness = 2.dp
                    )
                }
            }
        }
    }
}

/**
 * The label has to match exactly, with the same case. Any other label gives null, and that row
 * then shows text with no icon.
 */
private fun paymentMethodIcon(method: SupportedPaymentMethod): Int? = when (method.label) {
    "paypal" -> R.drawable.img_payment_paypal
    "sofort" -> R.drawable.img_payment_sofort
    "creditcard" -> R.drawable.img_payment_creditcard
    "nsbc" -> R.drawable.img_payment_nsbc
    "ideal" -> R.drawable.img_payment_ideal
    else -> null
}

@Composable
private fun PaymentMethod(method: SupportedPaymentMethod) {
    // The key is built from methodName, not from label. For example, needsMandate false with
    // methodName "ideal" gives the key "signup_payment_method_ideal", and needsMandate true gives
    // "signup_direct_debit_ideal".
    val label = localizedStringKey(
        (if (method.needsMandate) "signup_direct_debit_" else "signup_payment_method_") + method.methodName
    )
    Row(
        modifier = Modifier.fillMaxWidth()
    ) {
        // The icon has no content description, so screen readers only announce the text.
        // Color.Unspecified draws the image in its own colors instead of tinting it.
        paymentMethodIcon(method)?.let {
            Icon(
                painter = painterResource(id = it),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(38.dp)
                    .align(Alignment.CenterVertically),
                tint = Color.Unspecified
            )
        }
        Text(
            label.uppercase(),
            modifier = Modifier.padding(start = 16.dp, top = 24.dp, bottom = 24.dp),
            style = MaterialTheme.typography.titleMedium
        )
    }
}
