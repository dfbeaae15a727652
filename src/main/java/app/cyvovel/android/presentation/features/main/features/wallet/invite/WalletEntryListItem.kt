/*
 * Renders one wallet entry as a full-width greenDark row holding a constant "1x" badge, the amount
 * with its uppercased description, and the validity text, followed by a 12dp gap.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.invite

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.greenDark
import app.cyvovel.common.ui.white

class WalletEntryListItem(
  private val presentation: InviteScreenContract.WalletEntryPresentation,
) {
  @Composable
  fun LazyItemScope.renderWalletEntry() {
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .background(greenDark)
        .padding(horizontal = 8.dp, vertical = 10.dp),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // The badge text is the same for every entry and does not come from the presentation.
      Text(
        text = "1x",
        modifier = Modifier
          .background(black)
          .padding(8.dp),
        color = white,
        style = CheckTypography.overlineRegular(),
      )
      Spacer(modifier = Modifier.width(8.dp))
      // weight(1f) gives this text all the width left after the badge and the validity text are
      // measured, so a long description is ellipsized on one line while the date keeps its size;
      // for example, amount "5" with description "free ride" shows as "5 FREE RIDE".
      Text(
        text = "${presentation.amount} ${presentation.description.uppercase()}",
        modifier = Modifier
          .weight(1f)
          .padding(4.dp),
        color = white,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = CheckTypography.overlineRegular()
          .copy(fontWeight = FontWeight.Bold),
      )
      Spacer(modifier = Modifier.width(8.dp))
      // This is a single line with the default overflow, so an overlong value is clipped rather
      // than ellipsized.
      Text(
        text = presentation.validTo,
        color = white,
        maxLines = 1,
        style = CheckTypography.captionText,
      )
    }
    // This sits outside the Row, so each entry is followed by a 12dp gap before the next list
    // item.
    Spacer(modifier = Modifier.height(12.dp))
  }
}
