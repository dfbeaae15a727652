/*
 * Draws the support entry as a centred row inside the caller's column. Tapping anywhere on the row
 * sends OnSupportClicked through the event callback. The row holds only SupportButton, so
 * SupportButton supplies all the visible content.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.cyvovel.android.presentation.features.main.features.trip.currentTrip.SupportButton

class SupportContent(
    private val onEvent: (PlannedReservationDateSelectContract.Event) -> Unit,
) {
    @Composable
    fun supportContent(
        scope: ColumnScope
    ) {
      // Running in the column scope lets Modifier.align below resolve, because that align overload
      // exists only inside ColumnScope.
      scope.apply {
        // Keyed on onEvent, so a new SupportClick is built only when the callback instance
        // changes.
        val onClick = remember(onEvent) { SupportClick(onEvent) }
        // The whole row is the click target, not SupportButton by itself.
        Row(
          modifier = Modifier.align(Alignment.CenterHorizontally)
            .padding(vertical = 0.dp, horizontal = 2.dp)
            .clickable(onClick = onClick),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.CenterVertically
        ) {
          // Drawn with no arguments, so taps are handled by the row around it.
          SupportButton()
        }
      }
    }
}
