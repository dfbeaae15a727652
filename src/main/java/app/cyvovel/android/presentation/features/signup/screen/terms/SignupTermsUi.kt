/*
 * Shows the signup step where the user accepts the general terms, with links to the terms and
 * privacy PDFs. One checkbox's state is held in remembered local state and is the only thing that
 * gates the Next action. SignupTermsUi passes a title, that state and a content block to
 * SignupTitleNext, and reports the back press, the toggle, the Next tap and each document tap
 * through tracking. Submitting goes back to the caller through onSubmitValidatedValues. The
 * preview renders the step inside the app theme.
 */
package app.cyvovel.android.presentation.features.signup.screen.terms

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.annotatedLocalizedStringRes
import app.cyvovel.android.presentation.common.ext.localizedString
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.common.ext.openPdf
import app.cyvovel.android.presentation.features.signup.screen.SignupTitleNext
import app.cyvovel.common.ui.CheckDefaultTheme
import androidx.compose.material3.Checkbox

/**
 * Declared on ColumnScope so it can only be placed inside a Column, which the caller and the
 * preview provide.
 */
@Composable
internal fun ColumnScope.SignupTermsUi(
    enabled: Boolean,
    onSubmitValidatedValues: () -> Unit
) {
    // While this is composed, system back presses reach this handler, whose body only records the
    // return event.
    BackHandler {
        tracking.trackEvent(TrackingEvent.signupTermsReturn)
    }

    // Resets to unchecked whenever this composable leaves the composition, because remember is not
    // saved across recreation.
    var checked by remember { mutableStateOf(false) }
    val context = LocalContext.current

    // The effect is keyed on checked, so it runs once on first composition and again after every
    // change, for example on entry, then on check and again on uncheck.
    LaunchedEffect(checked) {
        tracking.trackEvent(TrackingEvent.signupTermsTermsOfUseToggle)
    }

    // toString on the annotated title keeps only its text and drops any spans. The enabled
    // argument follows checked, while this function's own enabled parameter is passed on as
    // loading.
    SignupTitleNext(
        title = annotatedLocalizedStringRes(
            resId = R.string.signup_account_terms,
            separator = "~"
        ).toString(),
        enabled = checked,
        loading = enabled,
        onNext = {
            onSubmitValidatedValues()
            tracking.trackEvent(TrackingEvent.signupTermsCta)
        },
        content = {
            Row(
                modifier = Modifier.background(color = Color.Black.copy(alpha = 0.15f)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets the label take all width the checkbox leaves free. Its click
                // handler ignores the tapped offset, so a tap anywhere on the label opens the
                // general terms PDF.
                ClickableText(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 16.dp, vertical = 20.dp),
                    text = AnnotatedString(
                        text = localizedStringRes(R.string.signup_account_accept_label) + " "
                    ) + AnnotatedString(
                        text = localizedStringRes(R.string.signup_account_terms_general),
                        spanStyle = SpanStyle(fontWeight = FontWeight.Bold)
                    ),
                    onClick = { item ->
                        context.openPdf(localizedString(R.string.signup_account_terms_general_link))
                        tracking.trackEvent(TrackingEvent.signupTermsTermsOfUseDetailsCta)
                    },
                    style = MaterialTheme.typography.bodyLarge
                )
                Box(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The callback ignores the value it is given and flips the current state.
                    Checkbox(
                        checked = checked,
                        onCheckedChange = { checked = !checked }
                    )
                }
            }
            val annotatedString = annotatedLocalizedStringRes(
                resId = R.string.signup_account_terms_description,
                arguments = LinkedHashMap<String, String>().apply {
                    // The replacement text is wrapped in the same underscore that is passed as the
                    // separator. The LinkedHashMap keeps the arguments in insertion order.
                    put(
                        "privacystatement",
                        "_" + AnnotatedString(localizedStringRes(R.string.signup_account_terms_privacy_statement)) + "_"
                    )
                },
                separator = "_"
            )
            ClickableText(
                modifier = Modifier
                    .padding(top = 32.dp),
                text = annotatedString,
                onClick = { item ->
                    val result = annotatedString.getStringAnnotations(
                        tag = "action",
                        start = item,
                        end = item
                    ).firstOrNull()

                    if (result != null) {
                        // This runs only when an annotation tagged "action" covers the tapped
                        // offset, because start and end are both that offset. Taps elsewhere in
                        // the description do nothing.
                        context.openPdf(localizedString(R.string.signup_account_terms_privacy_link))
                        tracking.trackEvent(TrackingEvent.signupTermsPrivacyDetailsCta)
                    }
                },
                style = MaterialTheme.typography.bodySmall
            )
        }
    )
}

@Preview(showBackground = true)
@Composable
fun SignupVerificationCodePreview() {
    // The Scaffold inner padding keeps the content clear of the Scaffold's own slots.
    CheckDefaultTheme {
        Scaffold { innerPadding ->
            Column(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize()
            ) {
                // enabled is true here, so the step is shown with loading set.
                SignupTermsUi(enabled = true, onSubmitValidatedValues = {})
            }
        }
    }
}
