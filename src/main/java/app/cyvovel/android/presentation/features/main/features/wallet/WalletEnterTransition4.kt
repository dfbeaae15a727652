/*
 * Holds an enter-transition lambda for the wallet tab route that returns enterFromLeft() whatever
 * the initial and target states are.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import app.cyvovel.android.presentation.features.main.enterFromLeft

val WalletTabEnterTransition: (
    @JvmSuppressWildcards AnimatedContentTransitionScope<Any?>.() -> EnterTransition?
) = {
    enterFromLeft()}
