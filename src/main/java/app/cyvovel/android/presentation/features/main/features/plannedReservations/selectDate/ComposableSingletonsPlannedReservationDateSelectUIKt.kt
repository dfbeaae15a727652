/*
 * Holds two stateless composable lambdas: one resolves a localized error string through the
 * current context and shows it in red with the medium regular body style inside an
 * animated-visibility scope, and the other draws a right-arrow icon in a row with a null content
 * description.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.redLight

/**
 * Object fields are initialized once on first access, so every read returns the same lambda
 * instance.
 */
object ComposableSingletonsPlannedReservationDateSelectUIKt {
  // Error text shown while no date has been selected
  val `lambda-1`: @Composable AnimatedVisibilityScope.() -> Unit = {
    val errorText = localizedStringWithContext(LocalContext.current,
        R.string.planned_reservations_date_is_empty_error)
    val style: TextStyle = CheckTypography.Body.Regular.medium()
    Text(
        errorText,
        color = redLight,
        style = style,
    )
  }

  // Trailing arrow icon of the ghost button
  val `lambda-2`: @Composable RowScope.() -> Unit = {
    Icon(
        painterResource(R.drawable.ic_arrow_right), null,
    )
  }
}
