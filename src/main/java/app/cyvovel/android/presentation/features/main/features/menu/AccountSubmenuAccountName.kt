/*
 * Renders one primary-coloured badge whose text is the state's userCreditBalance, drawn in
 * onPrimary with the small label style. The class holds one MenuContract.State from construction
 * and is itself a composable function, so callers invoke the instance to emit the row. Showing a
 * different state needs a new instance.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal class AccountSubmenuAccountName(
    private val state: MenuContract.State,
) : @Composable (() -> Unit) {
    /**
     * Colours and typography come from MaterialTheme when this composes, so the badge follows
     * whichever theme encloses it.
     */
    @Composable
    override fun invoke() {
        // The row is at least 24.dp by 24.dp after an 8.dp start inset. The text inside adds its
        // own 8.dp horizontal and 4.dp vertical padding and is centred both ways.
        Row(
            modifier =
                Modifier
                    .padding(start = 8.dp)
                    .defaultMinSize(minWidth = 24.dp, minHeight = 24.dp)
                    .background(
                        color = MaterialTheme.colorScheme.primary,
                    ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
            content = {
                Text(
                    text = state.userCreditBalance,
                    modifier =
                        Modifier.padding(
                            horizontal = 8.dp,
                            vertical = 4.dp,
                        ),
                    style = MaterialTheme.typography.labelSmall,
                    textAlign = TextAlign.Center,
                    color = MaterialTheme.colorScheme.onPrimary,
                )
            },
        )
    }
}
