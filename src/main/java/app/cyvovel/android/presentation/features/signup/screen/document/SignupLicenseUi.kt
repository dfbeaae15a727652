/*
 * Renders the driver's license step of signup as a Compose screen: a card that opens the license
 * flow, a round arrow button that shows a loader while isLoading is true, and an optional "add
 * later" text at the bottom. The back gesture, the arrow button and the add later text each record
 * a tracking event alongside their callback. The card itself calls onLicenseClick without
 * tracking. The screen reads two outside values: SettingPaymentMethodsContract.mode, which can
 * make it skip itself, and a remote config boolean that decides whether skipping is offered.
 */
package app.cyvovel.android.presentation.features.signup.screen.document

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.features.account.paymentMethod.SettingPaymentMethodsContract
import app.cyvovel.android.presentation.features.signup.screen.SignupComponents
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.Button
import app.cyvovel.common.ui.common.GhostButton
import app.cyvovel.common.ui.common.Loader

/**
 * Preview with every callback a no-op and the loader off; LocalInspectionMode is true when
 * rendered as a preview, so the add later text appears here.
 */
@Preview(device = Devices.PIXEL_6_PRO, showBackground = true, showSystemUi = true)
@Composable
fun SignupLicensePreview() {
    CheckDefaultTheme {
        // onBack is passed positionally as the first argument, the others by name.
        SignupLicenseUi({}, isLoading = false, onLicenseClick = {}, onSkip = {})
    }
}

/**
 * Holds no state of its own; the caller owns all callbacks, and isLoading is passed only to the
 * Loader inside the arrow button.
 */
@Composable
fun SignupLicenseUi(
    onBack: () -> Unit,
    isLoading: Boolean,
    onLicenseClick: () -> Unit,
    onSkip: () -> Unit,
) {
    // While this composable is in composition, the system back press is consumed here instead of
    // the default navigation, and the event is tracked before onBack so it is recorded before the
    // caller navigates away.
    BackHandler {
        tracking.trackEvent(TrackingEvent.driversLicenseInfoReturnCta)
        onBack()
    }

    // Creating a payment method for Check Pro does not need the license step.
    if (SettingPaymentMethodsContract.mode == SettingPaymentMethodsContract.Mode.CREATION_FOR_CHECK_PRO) {
        // This runs as an effect, so onSkip() is called once when the screen enters composition
        // with the mode CREATION_FOR_CHECK_PRO. The rest of the screen still composes below it.
        LaunchedEffect(Unit) {
            onSkip()
        }
    }

    // A Box lets the add later text be aligned to BottomCenter on top of the column, whose 80dp
    // bottom padding keeps the column's content clear of that area.
    Box(Modifier.fillMaxSize()) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(bottom = 80.dp),
        ) {
            // Passes the title, the card content and an empty third lambda.
            SignupComponents(
                localizedStringRes(R.string.signup_document_start_title),
                {
                    // Tapping anywhere on the card calls onLicenseClick with no tracking event;
                    // only the arrow button records driversLicenseInfoCta.
                    GhostButton(
                        onLicenseClick,
                        Modifier.padding(top = 24.dp),
                    ) {
                        // The 16dp inner padding applies to both the text column and the arrow
                        // button aligned inside this Box.
                        Box(Modifier.padding(16.dp)) {
                            Column(
                                Modifier.fillMaxWidth(),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                Text(
                                    localizedStringRes(R.string.signup_document_start_license_title).uppercase(),
                                    style = MaterialTheme.typography.titleLarge,
                                )
                                // The description takes 55% of the card width, leaving the right
                                // side for the arrow button; in a card 400dp wide the text wraps
                                // at 220dp.
                                Text(
                                    localizedStringRes(R.string.signup_document_start_license_description),
                                    Modifier
                                        .fillMaxWidth(0.55f)
                                        .padding(top = 16.dp),
                                    style = MaterialTheme.typography.bodyLarge.copy(fontSize = 16.sp),
                                )
                            }
                            // A 56dp square aligned to the bottom end of the inner Box, drawn over
                            // the text column; onLicenseClick runs before the event is tracked.
                            Button(
                                onClick = {
                                    onLicenseClick()
                                    tracking.trackEvent(TrackingEvent.driversLicenseInfoCta)
                                },
                                modifier = Modifier
                                    .size(56.dp)
                                    .align(Alignment.BottomEnd)
                                    .background(MaterialTheme.colorScheme.surface),
                                content = {
                                    Loader(
                                        isLoading,
                                        content = {
                                            Icon(
                                                painterResource(R.drawable.ic_right_arrow),
                                                contentDescription = null,
                                                tint = MaterialTheme.colorScheme.secondary
                                            )
                                        }
                                    )
                                }
                            )
                        }
                    }
                },
                {},
            )
        }

        // The "add later" action is always shown in previews, otherwise only when remote config allows it.
        if (LocalInspectionMode.current || Firebase.remoteConfig.getBoolean("licenseSkippable")) {
            // Aligned to the bottom centre of the outer Box, with 40dp below it, inside the space
            // the column's bottom padding leaves free.
            Text(
                localizedStringRes(R.string.signup_document_start_add_later_button),
                modifier = Modifier
                    .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 40.dp)
                    .clickable {
                        // The skip callback runs first, then the add later event is tracked.
                        onSkip()
                        tracking.trackEvent(TrackingEvent.driversLicenseInfoAddLaterCta)
                    }
                    .align(Alignment.BottomCenter),
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}
