/*
 * Shows the confirmation screen after a damage report is submitted: a check image, a title and
 * description in the middle, and three actions pinned to the bottom. Nothing is handled here.
 * Screen start, system back and each tap are passed to the caller as a
 * DamageSubmissionResultContract.Event through onEvent. All visible text is looked up with
 * localizedStringWithContext using the composition's context. A preview renders the screen in the
 * app theme with a default State and a handler that ignores events.
 */
package app.cyvovel.android.presentation.features.support.damage_result

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.views.DefaultButton
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.grayLight
import app.cyvovel.common.ui.white

@Composable
fun DamageSubmissionResult(
    state: DamageSubmissionResultContract.State,
    onEvent: (DamageSubmissionResultContract.Event) -> Unit
) {

    // The same context is used for every localized string lookup and for the heading2 typography.
    val context = LocalContext.current
    // The Unit key means OnScreenStarted is sent once when the screen enters composition, not on
    // each recomposition.
    LaunchedEffect(Unit) {
        onEvent(DamageSubmissionResultContract.Event.OnScreenStarted)
    }

    // Takes over the system back gesture, so back does not pop by default; the caller decides what
    // OnBackClicked does.
    BackHandler {
        onEvent(DamageSubmissionResultContract.Event.OnBackClicked)
    }

    // safeDrawingPadding comes before background, so the white fill and the 24dp side padding
    // start inside the system bar and cutout insets.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .safeDrawingPadding()
            .background(white)
            .padding(horizontal = 24.dp),
    ) {
        // Both columns sit in the same Box and can overlap. The offset moves this one 112dp above
        // the true centre without changing its measured size, which keeps it clear of the bottom
        // buttons.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .offset(y = (-112).dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                modifier = Modifier.size(200.dp),
                painter = painterResource(id = R.drawable.ic_check_line),
                contentDescription = null,
            )
            // Kotlin's uppercase() uses the invariant locale, so the result does not depend on the
            // device language setting.
            Text(
                text = localizedStringWithContext(context, R.string.report_issue_confirmation_title)
                    .uppercase(),
                modifier = Modifier,
                style = CheckTypography.Heading.heading2(context),
            )

            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = localizedStringWithContext(
                    context,
                    R.string.report_issue_confirmation_description
                ),
                modifier = Modifier.fillMaxWidth(),
                style = CheckTypography.bodyText,
                textAlign = TextAlign.Center,
            )
        }

        // Anchored to the bottom of the Box, so the buttons stay at the bottom however tall the
        // screen is.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
        ) {
            DefaultButton(
                onClick = {
                    onEvent(DamageSubmissionResultContract.Event.OnPrimaryButtonClicked)
                },
                text = localizedStringWithContext(context, R.string.report_issue_confirmation_done)
                    .uppercase(),
                backgroundColor = black,
                textColor = white
            )
            Spacer(modifier = Modifier.height(8.dp))
            DefaultButton(
                onClick = {
                    onEvent(DamageSubmissionResultContract.Event.OnContactSupportClicked)
                },
                text = localizedStringWithContext(context, R.string.report_issue_confirmation_contact)
                    .uppercase(),
            )
            Spacer(modifier = Modifier.height(16.dp))
            Divider(color = grayLight)
            // clickable comes before padding, so the 16dp padding is part of the tap area, and
            // fillMaxWidth makes the whole row tappable.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally)
                    .clickable {
                        onEvent(DamageSubmissionResultContract.Event.OnReportAnotherDamageClicked)
                    }
                    .padding(16.dp),
                text = localizedStringWithContext(
                    context,
                    R.string.report_issue_confirmation_report_another
                ),
                style = CheckTypography.labelBold(),
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

@Preview(showBackground = true)
@Composable
fun DamageSubmissionResultPreview() {
    CheckDefaultTheme {
        // DamageSubmissionResultContract.State() only compiles if every State property has a
        // default value.
        DamageSubmissionResult(
            state = DamageSubmissionResultContract.State(),
            onEvent = {}
        )
    }
}
