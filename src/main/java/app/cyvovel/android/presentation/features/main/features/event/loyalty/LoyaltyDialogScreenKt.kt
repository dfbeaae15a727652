/*
 * Shows a full-screen loyalty dialog picked by an event key. It is either a coin-expiry reminder
 * built from LoyaltySettings or a reward screen driven by CoinRewardViewModel.
 * LoyaltyDialogFromEvent chooses the case and hands the data to LoyaltyDialogScreen or
 * CoinRewardScreen. LoyaltyDialogScreen shows a close icon, a coin progress meter, a title, a
 * tappable description, an optional subtitle, bullets and a primary button. In the reward case,
 * effects from the view model are sent back out as dismissal or as navigation to the wallet's
 * coins tab.
 */
package app.cyvovel.android.presentation.features.main.features.event.loyalty

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewBinding

import app.cyvovel.android.R
import app.cyvovel.android.databinding.LayoutCoinProgressBinding
import app.cyvovel.android.domain.features.users.models.LoyaltySettings
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.features.main.MainActions
import app.cyvovel.android.presentation.features.main.features.celebration.CoinRainUi
import app.cyvovel.android.presentation.features.main.features.wallet.WalletContract
import app.cyvovel.android.presentation.features.main.features.wallet.WalletNavigation
import app.cyvovel.android.presentation.features.main.features.wallet.coins.reward.CoinRewardScreen
import app.cyvovel.android.presentation.features.main.features.wallet.coins.reward.CoinRewardViewModel
import app.cyvovel.android.presentation.features.main.features.wallet.coins.reward.CoinsRewardContract
import app.cyvovel.common.ui.common.LightButton

import org.koin.androidx.compose.getViewModel

@Composable
fun LoyaltyDialogFromEvent(
    key: String?,
    mainActions: MainActions,
    settings: LoyaltySettings?,
    onDismiss: (() -> Unit)? = null,
) {
    // The key is matched against two literal strings. A null key or any other value reaches the
    // else branch, which composes nothing.
    when (key) {
        "loyalty_coin_expiry_reminder" -> {
            val days = settings?.coinValidityRemainingDays
            // When settings is null, days is null and the "days" argument is left empty.
            val arguments = mapOf("days" to days?.toString().orEmpty())
            // The singular text is used only when exactly 1 day remains. Null settings, 0 or any
            // other count all take the general description.
            val descriptionRes = if (settings?.coinValidityRemainingDays == 1) {
                R.string.coin_notification_expire_description_singular
            } else {
                R.string.coin_notification_expire_description
            }
            // With null settings both progress values are null, so LoyaltyDialogScreen draws a
            // full meter. onDismiss serves as onClose, so both the close icon and the confirm
            // button dismiss the dialog; no onPrimaryAction is passed.
            LoyaltyDialogScreen(
                title = localizedStringRes(R.string.coin_notification_expire_title),
                description = AnnotatedString(localizedStringRes(descriptionRes, arguments)),
                buttonLabel = localizedStringRes(R.string.coin_notification_confirm),
                progressCurrent = settings?.coinBalance,
                progressTotal = settings?.coinRewardAt,
                onClose = onDismiss,
            )
        }

        "loyalty_reward_assigned" -> {
            // The view model is resolved through Koin for this composition.
            val viewModel = getViewModel<CoinRewardViewModel>()
            // Keying on Unit starts collecting once when this branch enters composition and keeps
            // that collector across recompositions. Collecting directly in the body would start a
            // new collector on every recomposition. Collection is cancelled when the branch leaves
            // composition.
            LaunchedEffect(Unit) {
                viewModel.effects.collect { effect ->
                    when (effect) {
                        is CoinsRewardContract.Effect.Close -> onDismiss?.invoke()
                        is CoinsRewardContract.Effect.ShowCoins -> {
                            // navController is nullable, so when it is null the ShowCoins effect
                            // has no visible result. The route is the wallet URI with the COINS
                            // tab name as its string argument.
                            mainActions.navController?.navigate(
                                WalletNavigation
                                    .walletUri(WalletContract.Tab.COINS.toString())
                                    .toString()
                            )
                        }
                        else -> Unit
                    }
                }
            }
            // collectAsState recomposes on each new state, so CoinRewardScreen always gets the
            // latest value, and user events go back through handleEvent.
            val state = viewModel.state.collectAsState().value
            CoinRewardScreen(
                state = state,
                onEvent = viewModel::handleEvent,
            )
        }

        else -> Unit
    }
}

/**
 * Every section is optional: a null title, description, subtitle or buttonLabel, or an empty
 * bullets list, leaves that element out. The close icon and the progress meter are always drawn.
 */
@Composable
fun LoyaltyDialogScreen(
    title: String? = null,
    description: AnnotatedString? = null,
    onDescriptionAction: (() -> Unit)? = null,
    subtitle: String? = null,
    bullets: List<String> = emptyList(),
    buttonLabel: String? = null,
    progressCurrent: Int? = null,
    progressTotal: Int? = null,
    showCoinRain: Boolean = false,
    onPrimaryAction: (() -> Unit)? = null,
    onClose: (() -> Unit)? = null,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface),
    ) {
        if (showCoinRain) {
            CoinRainUi()
        }
        // SpaceBetween keeps the first inner column (icon, meter, title, description) at the top
        // and the second (subtitle, bullets, button) at the bottom of the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding()
                .padding(start = 24.dp, end = 24.dp),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The icon has no content description, and a tap does nothing when onClose is
                // null.
                Image(
                    painter = painterResource(R.drawable.ic_close_light),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 24.dp, end = 24.dp, bottom = 24.dp)
                        .clickable { onClose?.invoke() },
                )
                Box(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // Float division keeps fractions: current 30 and total 120 give 30f / 120 =
                    // 0.25, times 100 gives 25. Integer division would give 0. The result is not
                    // clamped, so a current above the total exceeds 100. A total of 0 gives
                    // Infinity, or NaN for 0/0, which toInt turns into Int.MAX_VALUE or 0.
                    val progress = if (progressCurrent != null && progressTotal != null) {
                        (progressCurrent.toFloat() / progressTotal * 100).toInt()
                    } else {
                        100
                    }
                    // The factory inflates the layout once. update runs again when progress
                    // changes and pushes the new value into meter. The view is half the width and
                    // square.
                    AndroidViewBinding(
                        factory = LayoutCoinProgressBinding::inflate,
                        modifier = Modifier
                            .fillMaxWidth(0.5f)
                            .aspectRatio(1f),
                        update = {
                            meter.setProgress(progress)
                        },
                    )
                }

                // Title and subtitle are uppercased before display.
                title?.let {
                    Text(
                        text = it.uppercase(),
                        modifier = Modifier.padding(top = 32.dp),
                        style = MaterialTheme.typography.displayLarge,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }
                description?.let {
                    ClickableText(
                        text = it,
                        modifier = Modifier
                            .padding(top = 32.dp)
                            .fillMaxWidth(),
                        style = MaterialTheme.typography.bodyLarge,
                        onClick = { offset ->
                            // Only taps on text annotated with the "action" tag trigger the callback
                            val hasAction = it
                                .getStringAnnotations("action", offset, offset)
                                .isNotEmpty()
                            if (hasAction) onDescriptionAction?.invoke()
                        },
                    )
                }
            }

            Column(
                modifier = Modifier,
            ) {
                subtitle?.let {
                    Text(
                        text = it.uppercase(),
                        modifier = Modifier.padding(bottom = 16.dp),
                        style = MaterialTheme.typography.displayMedium,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }

                // Each bullet is a row with an 8dp square in the primary colour followed by its
                // text.
                bullets.forEach { bullet ->
                    Row(
                        modifier = Modifier.padding(bottom = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier
                                .size(8.dp)
                                .background(MaterialTheme.colorScheme.primary)
                        )
                        Text(
                            text = bullet,
                            modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurface,
                        )
                    }
                }

                // The button appears only when a label is given. A click runs onPrimaryAction
                // first and then onClose, so the action runs before the dialog is dismissed.
                buttonLabel?.let {
                    LightButton(
                        onClick = {
                            onPrimaryAction?.invoke()
                            onClose?.invoke()
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 32.dp, bottom = 40.dp),
                    ) {
                        Text(
                            text = it.uppercase(),
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }
                }
            }
        }
    }
}
