/*
 * Supplies the uppercased localized cancel and unlock labels for the unlock wait dialog, plus a
 * preview of that dialog. The preview renders the dialog as visible, passes an empty page list and
 * uses no-op callbacks.
 */
package app.cyvovel.android.presentation.features.main.features.alcoholLock

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringRes

internal object ComposableSingletonsUnlockWaitDialogScreenKt {

    /**
     * Like the lock screen labels, uppercase() applies root-locale rules to the localized string.
     */
    val unlockCancelLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                localizedStringRes(R.string.safety_lock_unlock_timer_cancel).uppercase(),
                style = MaterialTheme.typography.labelLarge,
            )
        }

    val unlockConfirmLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                localizedStringRes(R.string.safety_lock_unlock_timer_unlock).uppercase(),
                style = MaterialTheme.typography.labelLarge,
            )
        }

    /**
     * visible is true while pages is empty, so this preview shows the dialog frame without any
     * page content supplied.
     */
    val dialogPreview: @Composable () -> Unit =
        {
            UnlockWaitDialogUi(
                visible = true,
                pages = emptyList(),
                onDismissed = {},
                onUnlock = {},
            )
        }
}
