/*
 * Holds two shared composable lambdas with empty bodies; the first takes a list of nullable values
 * and does nothing with it.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import androidx.compose.runtime.Composable

internal object ComposableSingletonsWalletScreen {
    val `screenLambda1`: @Composable (List<Any?>) -> Unit =
        @Composable {
        }

    val `screenLambda2`: @Composable () -> Unit =
        @Composable {
        }
}
