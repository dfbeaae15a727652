/*
 * Draws a one-row header with a Pro badge icon, the user's name above the e-mail, and a close
 * button at the end. The caller supplies every value and the close action, and the composable
 * keeps no state.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.layout.fillMaxWidth
import app.cyvovel.android.R
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.violetLight
import app.cyvovel.common.ui.white

/**
 * The signed-in user's name and e-mail, the Pro mark for Pro members, and a close button.
 */
@Composable
fun userHeader(
    modifier: Modifier = Modifier,
    userName: String,
    userEmail: String,
    userProSubscription: Boolean,
    onCloseClick: () -> Unit,
) {
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // Only the badge's drawable depends on userProSubscription; both variants get the same
        // white tint.
        Icon(
            painterResource(if (userProSubscription) R.drawable.ic_menu_pro_enabled else R.drawable.ic_menu_pro_disabled),
            contentDescription = null,
            tint = white
        )
        // Weight 1 gives the text column all the leftover width, which pushes the close button to
        // the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(userName, color = white, style = CheckTypography.subtitleText)
            Text(userEmail, color = violetLight)
        }
        IconButton(onClick = onCloseClick) {
            Icon(painterResource(R.drawable.ic_close), contentDescription = null, tint = white)
        }
    }
}
