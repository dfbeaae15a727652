/*
 * Emits the Pro menu row, with an icon and text chosen by whether the user is a Pro user. Clicks
 * send OnProMenuItemClicked through onEvent.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringRes

internal class AccountSubmenuProMenuItem(
    private val state: MenuContract.State,
    private val onEvent: (MenuContract.Event) -> Unit,
    private val index: Int,
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
    ) {
        // isProUser is compared with true, so a false or a null value both pick the disabled icon.
        val iconRes =
            if (state.isProUser == true) {
                R.drawable.ic_menu_pro_enabled
            } else {
                R.drawable.ic_menu_pro_disabled
            }

        // Uses the same test as the icon: true shows the pro text, and false or null shows the
        // get-pro text.
        val textRes =
            if (state.isProUser == true) {
                R.string.menu_item_pro
            } else {
                R.string.menu_item_getpro
            }

        // Remembering the lambda with onEvent as its key keeps the click handler stable across
        // recompositions.
        menuItemBlockRow(
            iconRes = iconRes,
            text = localizedStringRes(resId = textRes),
            onClick = remember(onEvent) { { onEvent(MenuContract.Event.OnProMenuItemClicked) } },
        )
    }
}
