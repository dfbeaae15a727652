/*
 * Draws the selected-charging drawable as an image inside AnimatedVisibility content, so it
 * appears and disappears with that block's animation.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.cyvovel.android.R

@Composable
internal fun AnimatedVisibilityScope.ChargingIconLambda1() = Unit.run {
    // A null contentDescription marks the image as decorative for accessibility services.
    Image(
        painter = painterResource(id = R.drawable.ic_charging_selected),
        contentDescription = null,
    )
}
