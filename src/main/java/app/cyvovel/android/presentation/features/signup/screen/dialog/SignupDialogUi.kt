/*
 * Renders the body of a signup confirmation dialog, filling the layout from SignupDialogLayout
 * with a title, an optional description, a row of label/value pairs and a full-width button. The
 * button's click closes the dialog and then records an analytics event. A preview composes it with
 * sample values inside the theme.
 */
package app.cyvovel.android.presentation.features.signup.screen.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.getTracking
import app.cyvovel.android.presentation.features.signup.screen.SignupDialogLayout
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.LightButton

/**
 * SignupDialogUi extends ColumnScope, so the preview wraps it in a Column to get that receiver.
 */
@Composable
fun SignupDialogPreview() {
    CheckDefaultTheme {
        Column {
            SignupDialogUi(
                title = "Promos",
                description = "Promo has been applied",
                button = "Close",
                properties = listOf("Cost" to "€Many"),
                onClose = {},
                onSkip = {},
            )
        }
    }
}

/**
 * Must be called from inside a Column, as the preview does.
 */
@Composable
internal fun ColumnScope.SignupDialogUi(
    title: String,
    description: String?,
    button: String,
    properties: List<Pair<String, String>>,
    onClose: () -> Unit,
    onSkip: () -> Unit,
) {
    // Passes the title and two composable lambdas, the body and then the button.
    SignupDialogLayout(
        title,
        {
            // Weight 1f takes the height left over by its siblings, and SpaceBetween pushes the
            // description to the top and the properties to the bottom.
            Column(
                modifier = Modifier.weight(1f).fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween,
            ) {
                // A null description draws nothing, leaving the properties column as the only
                // child, which SpaceBetween then places at the top.
                description?.let { desc ->
                    Text(
                        desc,
                        modifier = Modifier,
                        color = MaterialTheme.colorScheme.onBackground,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
                Column {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp, bottom = 16.dp),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                    ) {
                        // Each pair becomes one centred column spaced evenly across the row, e.g.
                        // "Cost" to "€Many" shows COST above €MANY. An empty list still leaves the
                        // row's 16dp top and bottom padding.
                        properties.forEach { pair ->
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // uppercase() is locale-invariant, so labels read the same on
                                // every device locale.
                                Text(
                                    pair.first.uppercase(),
                                    color = MaterialTheme.colorScheme.outline,
                                    style = MaterialTheme.typography.labelSmall,
                                )
                                Text(
                                    modifier = Modifier.padding(top = 8.dp),
                                    text = pair.second.uppercase(),
                                    color = MaterialTheme.colorScheme.onBackground,
                                    style = MaterialTheme.typography.displayMedium,
                                )
                            }
                        }
                    }
                }
            }
        },
        {
            // Closing the dialog also reports the button click
            val onClick = remember(onClose) {
                {
                    // The dialog is closed first, and the event is tracked only after onClose
                    // returns.
                    onClose()
                    getTracking().trackEvent(TrackingEvent.promocodesSuccessCTA)
                }
            }
            // The bottom padding of 40dp is larger than the 24dp on the other sides.
            LightButton(onClick, Modifier.fillMaxWidth()
                .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 40.dp)) {
                Text(button.uppercase())
            }
        }
    )
}
