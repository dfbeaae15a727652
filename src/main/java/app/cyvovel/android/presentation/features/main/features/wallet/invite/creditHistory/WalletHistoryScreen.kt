/*
 * Renders a wallet credit history screen: a balance header over a scrolling list with one row per
 * wallet entry, all read from the given state. Data flows down as WalletHistoryContract.State, and
 * the only upward signal is an OnScreenStarted event sent through onEvent when the screen first
 * enters composition. CreditHistoryScreen passes its inner ColumnScope to History, so the list can
 * take a weight and fill the height left under Balance.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.invite.creditHistory

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.grayLight
import app.cyvovel.common.ui.olive
import app.cyvovel.common.ui.shadow40

@Composable
fun CreditHistoryScreen(
    state: WalletHistoryContract.State,
    onEvent: (WalletHistoryContract.Event) -> Unit
) {
    // Because the key is Unit, the effect runs once each time the screen enters composition. It
    // does not run again when a new state causes recomposition, so the start event is not sent
    // twice for one visit.
    LaunchedEffect(key1 = Unit, block = {
        onEvent(WalletHistoryContract.Event.OnScreenStarted)
    })
    // safeDrawingPadding keeps the content clear of the system bars and display cutouts before the
    // background and inner padding are applied.
    Column(
        modifier = Modifier
            .safeDrawingPadding()
            .fillMaxWidth()
            .background(color = MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Balance(
                state = state
            )
            // Passing this (the inner Column's ColumnScope) is what lets History call weight,
            // which is only available inside a ColumnScope.
            History(
                scope = this,
                state = state
            )
        }
    }
}

@Composable
private fun Balance(
    state: WalletHistoryContract.State,
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(grayLight)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The balance is shown exactly as the string in state, so any formatting or currency must
        // already be applied upstream.
        Text(
            text = state.walletCombinedBalance,
            style = CheckTypography.Heading.heading3(context),
            color = black
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The localized title is uppercased at render time, so the string resource itself can stay
        // in normal case.
        Text(
            text = localizedStringById(
                id = R.string.wallet_history_block_title
            ).uppercase(),
            style = CheckTypography.overlineRegular().copy(
                fontWeight = FontWeight.Bold
            ),
            color = shadow40
        )
    }
}

@Composable
private fun History(
    scope: ColumnScope,
    state: WalletHistoryContract.State
) {
    LazyColumn(
        modifier = scope.run { Modifier
            .fillMaxWidth()
            .weight(1f)
        }
    ){
        // Each entry becomes its own item with no key, so rows are identified by position and
        // appear in walletEntries order. An empty list renders no rows.
        for (presentation in state.walletEntries) {
            item {
                WalletHistoryEntry(
                    presentation = presentation
                )
            }
        }
    }
}

@Composable
private fun WalletHistoryEntry(
    presentation: WalletHistoryContract.CreditHistoryPresentation
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Every entry shows the same arrow-up icon whatever its amount, and the null
            // contentDescription marks the icon as decorative for accessibility.
            Image(
                modifier = Modifier
                    .background(grayLight)
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                painter = painterResource(id = R.drawable.ic_arrow_up),
                contentDescription = null
            )
            Spacer(modifier = Modifier.size(12.dp))
            // weight(1f) lets the text column take all the width between the icon and the amount,
            // which keeps the amount pinned at the row's right end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = presentation.description,
                    style = CheckTypography.titleText,
                    color = black
                )
                // The expiry line and its 4dp gap appear only when validTo has visible text. An
                // empty or whitespace-only value leaves just the description.
                if (presentation.validTo.isNotBlank()) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = presentation.validTo,
                        style = CheckTypography.bodyText,
                        color = shadow40
                    )
                }
            }
            Spacer(modifier = Modifier.size(8.dp))
            Text(
                text = presentation.amount,
                style = CheckTypography.titleText,
                color = olive
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // A divider follows every entry, the last one included.
        Divider(
            color = grayLight
        )
    }
}
