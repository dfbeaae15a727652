/*
 * Holds composable lambdas for the trip detail screen: two uppercased button labels, a coin image,
 * thumbs icons and a sample-state rendering. Each lambda is created once as a property of this
 * object, so callers pass the same instance every time rather than building a new lambda on each
 * composition.
 */
package app.cyvovel.android.presentation.features.main.features.trip.tripDetail

import app.cyvovel.android.presentation.common.ext.localizedStringRes
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R

internal object ComposableSingletons {
  /**
   * Runs in RowScope, so it fits a Row-based slot such as a Material button's content; the string
   * is uppercased after localization, so the resource text can stay in normal case.
   */
  val detailButtonLambda: @Composable() (RowScope.() -> Unit) =
      {
        Text(
            text = localizedStringRes(R.string.trip_overview_detail_button).uppercase(),
            style = MaterialTheme.typography.labelLarge
        )
      }

  /**
   * Styled like the detail label, with labelLarge and uppercase text.
   */
  val closeButtonLambda: @Composable() (RowScope.() -> Unit) =
      {
        Text(
            text = localizedStringRes(R.string.trip_overview_close_button).uppercase(),
            style = MaterialTheme.typography.labelLarge
        )
      }

  /**
   * Only usable as AnimatedVisibility content because of its receiver; 32 dp top padding plus the
   * 72 dp size takes 104 dp of height.
   */
  val coinIconLambda: @Composable() (AnimatedVisibilityScope.() -> Unit) =
      {
        Image(
          painter = painterResource(R.drawable.ic_coin),
          contentDescription = null,
          modifier = Modifier
            .padding(top = 32.dp)
            .size(72.dp),
        )
      }

  /**
   * No content description, so accessibility services treat this icon as decorative.
   */
  val thumbsDownIconLambda: @Composable() (() -> Unit) = {
    Icon(
      painter = painterResource(R.drawable.ic_thumbs_down),
      contentDescription = null
    )
  }

  val thumbsUpIconLambda: @Composable() (() -> Unit) = {
    Icon(
      painter = painterResource(R.drawable.ic_thumbs_up),
      contentDescription = null
    )
  }

  // Sample state with no-op callbacks
  val sampleStateLambda: @Composable() (() -> Unit) = {
    TripDetailUi(
      state =
          TripDetailScreenViewModel.TripDetailUiState(
              minutes = "3",
              coins = 6,
              earnedCoins = true,
              showEarnedCoins = true,
              question = "This scooter was cleaned right before your trip. Has this been done properly?"
          ),
      onImageViewer = {
      },
      onCleanFeedback = { _, _ ->
      },
      onReportIssues = {
      },
      onClose = {
      }
    )
  }
}
