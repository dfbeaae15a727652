/*
 * Holds an exit-transition lambda for the wallet route that returns exitToRight() whatever the
 * initial and target states are.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import app.cyvovel.android.presentation.features.main.exitToRight

val WalletExitTransition: (
    @JvmSuppressWildcards AnimatedContentTransitionScope<Any?>.() -> ExitTransition?
) = {
    exitToRight()}
