/*
 * Shows the damage review content in a LazyColumn placed inside a box. The caller supplies the
 * LazyListState, so the scroll position lives outside this class. Items are spaced 8 dp apart.
 */
package app.cyvovel.android.presentation.features.main.features.damages

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleDamage

internal class DamagesReviewFadingList(
    private val state: LazyListState,
    private val damages: List<VehicleDamage>,
    private val vehicle: Vehicle?,
) {
    @Composable
    fun BoxScope.renderFadingList() {
        LazyColumn(
            modifier = Modifier,
            state = state,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // A new list builder is made on each run of the content lambda. apply brings its
            // LazyListScope extension into scope, so the header, rows, placeholder and card are
            // added to this column.
            DamagesReviewList(damages, vehicle).apply { buildList() }
        }
    }
}
