/*
 * Draws the map-filter drawable as an Icon inside row content, with a null content description so
 * accessibility services treat it as decorative.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.cyvovel.android.R

@Composable
internal fun RowScope.MapFilterIconLambda1() = Unit.run {
    Icon(
        painter = painterResource(id = R.drawable.ic_map_filter),
        contentDescription = null,
    )
}
