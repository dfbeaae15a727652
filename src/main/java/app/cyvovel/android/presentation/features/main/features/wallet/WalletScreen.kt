/*
 * Renders the wallet screen as a black full-screen box holding a user header, a tab row and a
 * white content area. The content area shows whichever of the three caller-supplied slots matches
 * the selected tab. Every user action leaves through onEvent as a WalletContract event, and a tab
 * click also calls onTabChanged just before its event. When state.walletState is non-null, a
 * DrivingCredit panel slides in at the bottom, and a coin meter is laid over everything when the
 * header state carries coin meter settings. tabTitle gives the uppercase localized label for each
 * tab position.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.features.main.features.map.screen.LegacyCoinMeter
import app.cyvovel.android.presentation.features.main.features.menu.userHeader
import app.cyvovel.android.presentation.features.main.features.wallet.invite.DrivingCredit
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.violetLight
import app.cyvovel.common.ui.white

@Composable
fun WalletScreen(
    state: WalletContract.State,
    onEvent: (WalletContract.Event) -> Unit,
    invites: @Composable () -> Unit,
    promos: @Composable () -> Unit,
    coins: @Composable () -> Unit,
    onTabChanged: (WalletContract.Tab) -> Unit,
) {
    // System back sends the same close event as the header's close button, so both ways out go
    // through one handler.
    BackHandler { onEvent(WalletContract.Event.OnCloseClicked) }

    // Keyed on Unit, so OnScreenStarted is sent once when the screen enters composition and not
    // again on recomposition.
    LaunchedEffect(Unit) {
        onEvent(WalletContract.Event.OnScreenStarted)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(black),
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .background(black),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(24.dp))

            userHeader(
                modifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp).background(black),
                userName = state.headerState.userName,
                userEmail = state.headerState.userEmail,
                userProSubscription = state.headerState.isUserPro,
                onCloseClick = { onEvent(WalletContract.Event.OnCloseClicked) },
            )

            Spacer(modifier = Modifier.height(24.dp))

            // The indicator and divider are empty, so a selected tab is shown only by its swapped
            // background and text colors.
            TabRow(
                selectedTabIndex = state.selectedTab.index,
                containerColor = black,
                indicator = {},
                divider = {},
            ) {
                // Position i stands in for a tab's index in both the selection checks and the
                // entries[i] lookup, which holds only while each Tab's index equals its position
                // in entries; clicking position 1, for example, passes entries[1] to onTabChanged
                // and then to OnTabClicked.
                WalletContract.Tab.entries.forEachIndexed { i, _ ->
                    Tab(
                        selected = i == state.selectedTab.index,
                        onClick = {
                            onTabChanged(WalletContract.Tab.entries[i])
                            onEvent(WalletContract.Event.OnTabClicked(WalletContract.Tab.entries[i]))
                        },
                        modifier = Modifier
                            .background(color = if (i == state.selectedTab.index) white else black),
                        text = {
                            Text(
                                tabTitle(i),
                                color = if (i == state.selectedTab.index) black else violetLight,
                                style = CheckTypography.subtitleText,
                            )
                        },
                        selectedContentColor = white,
                        unselectedContentColor = black,
                    )
                }
            }

            // The 82dp bottom padding applies only while walletState is non-null, keeping slot
            // content clear of the DrivingCredit panel drawn over the bottom edge; with no wallet
            // state the padding is zero.
            Column(
                modifier = Modifier
                    .background(white)
                    .padding(bottom = if (state.walletState != null) 82.dp else 0.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Matching is by index value, so a selected index equal to none of the three tabs
                // leaves the content area empty.
                when (state.selectedTab.index) {
                    WalletContract.Tab.INVITE.index -> {
                        invites()
                    }

                    WalletContract.Tab.PROMOS.index -> {
                        promos()
                    }

                    WalletContract.Tab.COINS.index -> {
                        coins()
                    }
                }
            }
        }

        // Enter starts a full panel width to the right, because initialOffsetX returns the
        // measured width unchanged; exit is a zero-length fade, so the panel vanishes at once.
        AnimatedVisibility(
            visible = state.walletState != null,
            modifier = Modifier
                .align(Alignment.BottomCenter),
            enter = slideInHorizontally(initialOffsetX = { it }),
            exit = fadeOut(animationSpec = tween(0, 0)),
        ) {
            // The wallet state may already be gone while the exit animation runs
            state.walletState?.let { walletState ->
                DrivingCredit(state = walletState, onArrowClicked = {
                    onEvent(WalletContract.Event.OnArrowClicked)
                }, onViewAllTransactionsClicked = {
                    onEvent(WalletContract.Event.OnViewAllClicked)
                })
            }
        }

        // Declared last in the Box so it draws on top of the rest; safeDrawingPadding keeps it
        // inside the system bars, and its offset callback is ignored here.
        state.headerState.coinMeterSettings?.let {
            Box(modifier = Modifier.safeDrawingPadding()) {
                LegacyCoinMeter(
                    isVisible = true,
                    coinMeterSettings = it,
                    onMeterOffset = { },
                    showCoinsScreen = {
                        onEvent(WalletContract.Event.OnCoinMeterClicked)
                    },
                )
            }
        }
    }
}

/**
 * Uses the same index values as the content switch, and any other index throws through error; the
 * chosen string is uppercased, so a title such as Coins shows as COINS.
 */
fun tabTitle(tabIndex: Int) = when (tabIndex) {
    WalletContract.Tab.INVITE.index -> localizedStringById(R.string.promo_invite_title)
    WalletContract.Tab.PROMOS.index -> localizedStringById(R.string.promo_discounts_title)
    WalletContract.Tab.COINS.index -> localizedStringById(R.string.promo_coins_title)
    else -> error("Unknown tab")
}.uppercase()
