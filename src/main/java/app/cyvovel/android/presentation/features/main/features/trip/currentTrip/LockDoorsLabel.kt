/*
 * Composable label for the lock button that names the action a press would take, so it matches the
 * toggle in LockDoorsClickAction.
 */
package app.cyvovel.android.presentation.features.main.features.trip.currentTrip

import app.cyvovel.android.presentation.common.ext.localizedStringRes
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.cyvovel.android.R

internal class LockDoorsLabel(
    private val state: CurrentTripScreenViewModel.CurrentTripUiState
) {
    @Composable
    fun drawLockDoorsLabel(rowScope: RowScope) {
        // Only a vehicle known to be locked shows the unlock text; a null vehicle or a null
        // isLocked shows the lock text, which follows the same null-as-unlocked rule as the click
        // action.
        val labelText = localizedStringRes(
            if (state.vehicle?.isLocked == true) {
                R.string.current_trip_unlock_doors_button
            } else {
                R.string.current_trip_lock_doors_button
            },
        ).uppercase()
        Text(
            text = labelText,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}
