/*
 * Holds composable lambdas as top-level values: an arrow icon, an empty composable, and a column
 * that shows SignupLicenseUi with empty callbacks and isLoading set to false.
 */
package app.cyvovel.android.presentation.features.signup.screen.document

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.cyvovel.android.R

/**
 * A null contentDescription makes accessibility services treat the arrow as decorative and skip
 * it.
 */
public val iconLambda: @Composable () -> Unit = @Composable {
      Icon(
    painter =  painterResource(R.drawable.ic_arrow_right_light),
    contentDescription = null)
  }

/**
 * Renders nothing.
 */
public val licenseEmptyLambda: @Composable () -> Unit = @Composable {
  }

// License step with no-op callbacks, disabled.
public val licenseColumnLambda: @Composable () -> Unit = @Composable {
      // Top arrangement and Start alignment match Column's own defaults.
      Column(
    modifier =  Modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start) { SignupLicenseUi(
    onLicenseClick = { },
    isLoading = false,
    onBack = { },
    onSkip = { }) }
  }
