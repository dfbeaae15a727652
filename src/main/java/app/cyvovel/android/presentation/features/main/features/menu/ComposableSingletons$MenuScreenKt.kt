/*
 * Holds two composable lambdas for the menu screen: one draws nothing, and one renders MenuScreen
 * with fixed state and an action handler that ignores every action.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$MenuScreenKt` {
    /**
     * Invoking this lambda emits no UI at all.
     */
    val lambda1: @Composable () -> Unit =
        { }

    // Renders the menu screen with sample account data.
    val lambda2: @Composable () -> Unit =
        {
            MenuScreen(
                state = MenuContract.State(
                    email = "alex.sample@mail.example",
                    firstName = "Alex"
                ),
                onAction = {}
            )
        }
}
