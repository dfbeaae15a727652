/*
 * Renders one referral row in a lazy list, followed by a divider, passing the referral along with
 * a value scaled by its position.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.invite

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import app.cyvovel.common.ui.grayLight

class ReferralListItem(
  private val presentation: ReferralPresentation,
  private val index: Int,
) {
  @Composable
  fun LazyItemScope.renderReferral() {
    // The second argument grows by 1500 per position: index 0 gives 0, and index 2 gives 3000.
    Referral(presentation, index * 1500L)
    Divider(color = grayLight)
  }
}
