package app.cyvovel.android.presentation.features.main.features.trip.currentTrip

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringRes

/**
 * The RowScope receiver limits this to Row content, such as a Button's label slot; the text is
 * uppercased in code.
 */
@Composable
internal fun RowScope.OpenSaddleButtonLabel() {
    Text(
        text = localizedStringRes(R.string.current_trip_open_saddle_button).uppercase(),
        style = MaterialTheme.typography.labelLarge,
    )
}
