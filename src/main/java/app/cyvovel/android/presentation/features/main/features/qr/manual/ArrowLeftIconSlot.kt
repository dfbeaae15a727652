/*
 * Supplies the left-arrow icon as a reusable row-scoped composable slot. It draws the icon with 24
 * dp padding on every side and no content description, so accessibility services get no label for
 * it.
 */
package app.cyvovel.android.presentation.features.main.features.qr.manual

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R

@Suppress("ktlint:standard:function-naming")
internal val ArrowLeftIconSlot: @Composable RowScope.() -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_arrow_left),
        contentDescription = null,
        modifier = Modifier.padding(24.dp),
    )
}
