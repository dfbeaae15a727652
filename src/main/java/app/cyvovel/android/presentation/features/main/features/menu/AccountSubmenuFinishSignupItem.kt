/*
 * Emits a menu row with the profile icon and the localized finish-registration text in redSoft. A
 * click sends OnFinishSignupClicked through onEvent.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.common.ui.redSoft

internal class AccountSubmenuFinishSignupItem(
    private val onEvent: (MenuContract.Event) -> Unit,
    private val index: Int,
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
    ) {
        val menuMessage =
            localizedStringRes(
                resId = R.string.menu_finishregistration,
            )
        // The click lambda is remembered with onEvent as its key, so menuItemBlockRow gets the
        // same lambda across recompositions until onEvent changes.
        menuItemBlockRow(
            iconRes = R.drawable.ic_menu_profile,
            text = menuMessage,
            textColor = redSoft,
            onClick = remember(onEvent) { { onEvent(MenuContract.Event.OnFinishSignupClicked) } },
        )
    }
}
