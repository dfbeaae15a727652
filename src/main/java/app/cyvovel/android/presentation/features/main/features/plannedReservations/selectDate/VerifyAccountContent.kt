/*
 * Draws a centred, tappable text line in the caller's column that sends VerifyAccount through the
 * event callback. Its label is the verify button string, looked up with the current Android
 * context.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.common.ui.CheckTypography

class VerifyAccountContent(
    private val onEvent: (PlannedReservationDateSelectContract.Event) -> Unit,
) {
    @Composable
    fun verifyAccountContent(
        scope: ColumnScope
    ) {
      // Keyed on onEvent, so recompositions keep one handler until the callback instance changes.
      val onClick = remember(onEvent) { VerifyAccountClick(onEvent) }
      val context = LocalContext.current
        // The lookup goes through the composition's context, not a plain stringResource call.
        val verifyAccountText = localizedStringWithContext(context, R.string.planned_reservations_verify_button)

        Text(
            modifier = scope.run {
                Modifier
                    .clickable(onClick = onClick)
                    .padding(8.dp)
                    .align(Alignment.CenterHorizontally)
            },
            text = verifyAccountText,
            style = CheckTypography.Body.Regular.medium(),
        )
    }
}
