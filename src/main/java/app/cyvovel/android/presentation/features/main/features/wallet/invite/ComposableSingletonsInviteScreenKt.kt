/*
 * Holds three fixed composable lambdas that draw InviteScreen, DrivingCredit and Referral with
 * default or sample state and callbacks that do nothing, so each piece can be rendered alone.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.invite

import androidx.compose.runtime.Composable

import app.cyvovel.android.presentation.features.main.features.wallet.WalletContract

internal object ComposableSingletonsInviteScreenKt {
    val lambda1: @Composable () -> Unit = {
        InviteScreen(state = InviteScreenContract.State()) {}
    }

    val lambda2: @Composable () -> Unit = {
        DrivingCredit(
            state = WalletContract.WalletDetailsState(),
            onArrowClicked = { },
            onViewAllTransactionsClicked = { })
    }

    /**
     * Referral gets a ReferralPresentation built from three positional sample strings, paired with
     * an amount of zero.
     */
    val lambda3: @Composable () -> Unit = {
        Referral(
            presentation = ReferralPresentation(
                "Sam",
                "7 December 2023",
                "€5"
            ),
            amount = 0L
        )
    }
}
