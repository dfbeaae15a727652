/*
 * Draws a ghost button in the column that sends OnAddLicenseClicked through the given event
 * callback when tapped.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.cyvovel.common.ui.common.GhostButton

class AddLicenseContent(
    private val onEvent: (PlannedReservationDateSelectContract.Event) -> Unit,
) {
    @Composable
    fun addLicenseContent(
        scope: ColumnScope
    ) {
      // Keyed on onEvent, so recompositions reuse one handler until the callback instance changes.
      val onClick = remember(onEvent) { AddLicenseClick(onEvent) }
      GhostButton(onClick = onClick, content = ComposableSingletonsPlannedReservationDateSelectUIKt.`lambda-2`)
    }
}
