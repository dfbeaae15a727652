/*
 * Draws a 24dp icon in a Row based on the screen state. It shows the ic_unlocked drawable when the
 * vehicle is locked and ic_locked in every other case.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R

class LockIconContent(
    private val state: VehicleDetailsContract.VehicleDetailUiState
) {

    @Composable
    fun RowScope.renderLockIcon() {
        // A null vehicle fails the == true check, so ic_locked shows. A null contentDescription
        // leaves the icon without an accessibility label.
        Icon(
            painter = painterResource(if (state.vehicle?.locked == true) R.drawable.ic_unlocked else R.drawable.ic_locked),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
    }
}
