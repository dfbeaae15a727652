/*
 * Renders a card whose title, description and action text depend on the verification mode, and
 * reports user actions as contract events. When first composed it sends OnScreenStarted once. The
 * caller supplies the mode and handles every event. The composable keeps no remembered state, so a
 * mode change only re-renders the texts and retargets the action.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail.accountVerification

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.redLight

@Composable
fun AccountVerificationScreen(
    mode: AccountVerificationContract.Mode,
    onEvent: (AccountVerificationContract.Event) -> Unit
) {
    // The Unit key runs this once per entry into composition, not on recomposition or when mode
    // changes. Leaving the composition and coming back sends the start event again.
    LaunchedEffect(Unit) {
        onEvent(AccountVerificationContract.Event.OnScreenStarted)
    }
    val context = LocalContext.current
    // The three strings are resolved through the current context and destructured into title, body
    // and button. For example, IN_PROGRESS picks the pending variants. The when is exhaustive, so
    // a new Mode value will not compile until a branch is added here and in the click handler
    // below.
    val (title, body, button) = when (mode) {
        AccountVerificationContract.Mode.NOT_VERIFIED -> Triple(
            localizedStringWithContext(context, R.string.vehicle_detail_state_no_risk_profile),
            localizedStringWithContext(context, R.string.vehicle_detail_state_no_risk_profile_description),
            localizedStringWithContext(context, R.string.vehicle_detail_state_no_risk_profile_button)
        )

        AccountVerificationContract.Mode.IN_PROGRESS -> Triple(
            localizedStringWithContext(context, R.string.vehicle_detail_state_no_risk_profile_pending),
            localizedStringWithContext(context, R.string.vehicle_detail_state_no_risk_profile_pending_description),
            localizedStringWithContext(context, R.string.vehicle_detail_state_no_risk_profile_pending_button)
        )
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(redLight)
            .padding(24.dp)
    ) {
        Text(
            text = title,
            style = CheckTypography.Heading.heading1(context)
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = body,
            style = CheckTypography.Body.Regular.medium()
        )

        Spacer(modifier = Modifier.height(24.dp))

        Text(
            text = button,
            modifier = Modifier
                .clickable {
                    // The same text acts as a verify button while the account is not verified and
                    // as a support link while verification is in progress.
                    when (mode) {
                        AccountVerificationContract.Mode.NOT_VERIFIED ->
                            onEvent(AccountVerificationContract.Event.OnVerifyAccountClicked)

                        AccountVerificationContract.Mode.IN_PROGRESS ->
                            onEvent(AccountVerificationContract.Event.OnSupportClicked)
                    }
                }
                .padding(8.dp)
                .align(Alignment.CenterHorizontally),
            style = CheckTypography.Body.Regular.medium()
        )
    }
}

/**
 * Each preview renders one mode in light and dark themes with a no-op handler, so the start event
 * is discarded.
 */
@PreviewLightDark
@Composable
fun AccountVerificationScreenNotVerifiedPreview() {
    AccountVerificationScreen(
        mode = AccountVerificationContract.Mode.NOT_VERIFIED,
        onEvent = {}
    )
}

@PreviewLightDark
@Composable
fun AccountVerificationScreenInProgressPreview() {
    AccountVerificationScreen(
        mode = AccountVerificationContract.Mode.IN_PROGRESS,
        onEvent = {}
    )
}
