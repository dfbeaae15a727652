/*
 * Holds fixed composable lambdas for the alcohol lock screen. There are uppercased button labels,
 * a share call-to-action row, and previews that feed default or literal state into the screen
 * composables. Each label is a RowScope extension, so it can only be invoked inside a Row-scoped
 * content slot such as Material 3 button content. The previews pass no-op callbacks, so
 * interacting with them changes no state.
 */
package app.cyvovel.android.presentation.features.main.features.alcoholLock

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringRes

/**
 * Дефолтные `@Composable` лямбды вынесены в singleton, чтобы они имели стабильный идентитет
 * для skip-логики Compose.
 */
internal object ComposableSingletonsAlcoholLockScreenKt {

    /**
     * Kotlin's uppercase() uses root-locale rules, so the localized text is uppercased the same
     * way whatever the device language is.
     */
    val setCancelButtonLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                localizedStringRes(R.string.safety_lock_set_cancel).uppercase(),
                style = MaterialTheme.typography.labelLarge,
            )
        }

    /**
     * The confirm label differs from the cancel label only in its string resource, and both keep
     * the labelLarge style.
     */
    val setConfirmButtonLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                localizedStringRes(R.string.safety_lock_set_confirm).uppercase(),
                style = MaterialTheme.typography.labelLarge,
            )
        }

    /**
     * The share content nests its own Row to vertically centre the text and icon, rather than
     * relying on the alignment of the enclosing slot.
     */
    val shareCtaContent: @Composable RowScope.() -> Unit =
        {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The text and the icon each have 16dp of start padding, so the text starts 16dp
                // in and the icon sits 16dp after it.
                Text(
                    text = localizedStringRes(R.string.safety_lock_share_cta).uppercase(),
                    style = MaterialTheme.typography.labelLarge,
                    modifier =
                        Modifier
                            .padding(start = 16.dp),
                )
                // The null passed positionally is the content description, so accessibility
                // services treat the share icon as decorative and announce only the text.
                Image(
                    painter = painterResource(id = R.drawable.ic_share),
                    null,
                    modifier =
                        Modifier
                            .padding(start = 16.dp),
                )
            }
        }

    /**
     * The close label follows the same uppercase and labelLarge pattern as the other labels.
     */
    val closeButtonLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                localizedStringRes(R.string.safety_lock_close_button).uppercase(),
                style = MaterialTheme.typography.labelLarge,
            )
        }

    val unlockPopupUnlockLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                localizedStringRes(R.string.safety_lock_unlock_popup_unlock).uppercase(),
                style = MaterialTheme.typography.labelLarge,
            )
        }

    val unlockPopupCancelLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                localizedStringRes(R.string.safety_lock_unlock_popup_cancel).uppercase(),
                style = MaterialTheme.typography.labelLarge,
            )
        }

    /**
     * A default-constructed AlcoholLockUiState is used, so the preview shows the initial state,
     * and the two-argument end-time callback ignores both values.
     */
    val lockScreenPreview: @Composable () -> Unit =
        {
            AlcoholLockUi(
                uiState = AlcoholLockUiState(),
                onEndTimeChanged = { _, _ -> },
                onSet = {},
                onDismissed = {},
            )
        }

    /**
     * The compact preview renders only the set UI and needs nothing beyond the state and a dismiss
     * callback.
     */
    val lockScreenCompactPreview: @Composable () -> Unit =
        {
            AlcoholLockSetUi(
                uiState = AlcoholLockUiState(),
                onDismissed = {},
            )
        }

    /**
     * time is a String, so the preview passes preformatted text rather than a number.
     */
    val timerPreview: @Composable () -> Unit =
        {
            LockedNotificationUi(
                time = "12",
                onClick = {},
            )
        }

    /**
     * showDialog is true, so this preview covers the shown dialog.
     */
    val unlockCtaPreview: @Composable () -> Unit =
        {
            LockedUnlockDialogUi(
                time = "12",
                showDialog = true,
                onDismissed = {},
                onUnlock = {},
            )
        }
}
