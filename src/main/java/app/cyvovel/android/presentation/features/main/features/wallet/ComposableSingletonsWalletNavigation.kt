/*
 * Holds one shared composable lambda that calls WalletNavigation.InvitesContent with no arguments.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import androidx.compose.runtime.Composable

internal object ComposableSingletonsWalletNavigation {
    val `navigationLambda`: @Composable () -> Unit =
        @Composable {
            WalletNavigation.InvitesContent()
        }
}
