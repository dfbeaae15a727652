/*
 * Shows a full-screen tutorial list under the system bars: a back arrow, then a bold header row,
 * then one row per onboarding name. Tapping a row hands the activity and that name to
 * Onboarding.logEvent. The rows and their labels come only from the availableOnboardings list
 * passed in, so an empty list leaves just the header.
 */
package app.cyvovel.android.presentation.features.support

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.common.ext.localizedStringKey
import app.cyvovel.android.presentation.features.onboarding.Onboarding
import app.cyvovel.common.ui.common.BasicRow

@Composable
fun TutorialScreen(availableOnboardings: List<String>) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.systemBarsPadding().fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Because clickable comes before padding, the 24dp padding is part of the tap target. When
        // findActivity returns null, a tap does nothing.
        Icon(
            painterResource(id = R.drawable.ic_arrow_left),
            contentDescription = null,
            modifier = Modifier
                .clickable { context.findActivity()?.onBackPressed() }
                .padding(24.dp),
        )

        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // The header is a single item at the top of the lazy list, so it scrolls along with
            // the rows.
            item {
                Row(
                    verticalAlignment = Alignment.Bottom,
                    modifier = Modifier.padding(24.dp),
                ) {
                    Text(
                        text = stringResource(id = R.string.tutorial),
                        style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.ExtraBold),
                    )
                }
            }
            // availableOnboardings[index] is the same entry as onboarding, so each row's label
            // comes from its own name. The last argument is true for every row but the last one.
            // With three entries, indices 0 and 1 pass true and index 2 passes false.
            itemsIndexed(availableOnboardings) { index, onboarding ->
                BasicRow(
                    onboarding,
                    localizedStringKey(availableOnboardings[index]),
                    { context.findActivity()?.run { Onboarding.logEvent(this, onboarding) } },
                    index < availableOnboardings.lastIndex,
                )
            }
        }
    }
}
