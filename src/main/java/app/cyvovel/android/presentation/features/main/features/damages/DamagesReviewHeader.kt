/*
 * Draws the header row of the damage review list, with an uppercase title at the start and an
 * uppercase damage count at the end, spread across the full width with SpaceBetween and centred
 * vertically. It reads only the list's size.
 */
package app.cyvovel.android.presentation.features.main.features.damages

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.domain.features.vehicle.models.VehicleDamage
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.common.ui.shadow40

internal class DamagesReviewHeader(
    private val damages: List<VehicleDamage>,
) {
    @Composable
    fun LazyItemScope.renderHeader() {
        // The 24 dp top and 8 dp bottom padding separate the header from whatever sits above it
        // and from the first row below it.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Kotlin's uppercase() uses root-locale rules, so letters are converted the same way
            // whatever language the device uses.
            Text(
                localizedStringRes(R.string.damage_review_title).uppercase(),
                style = MaterialTheme.typography.titleLarge,
            )
            // The count joins the size and a label with a space. Size 1 picks the single label,
            // and every other size, including 0 and 3, picks the multiple label. The whole string
            // is then uppercased, and digits are unchanged by that.
            Text(
                "${damages.size} ${
                    if (damages.size ==
                        1
                    ) {
                        localizedStringRes(R.string.damage_review_count_single)
                    } else {
                        localizedStringRes(R.string.damage_review_count_multiple)
                    }
                }".uppercase(),
                color = shadow40,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
