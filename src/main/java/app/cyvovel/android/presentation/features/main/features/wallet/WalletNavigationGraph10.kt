/*
 * Returns the exitToRight transition for whatever scope it is given, shaped as the function a
 * navigation destination's exit transition takes.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition

import app.cyvovel.android.presentation.features.main.exitToRight

internal object WalletNavigationGraph10 : (AnimatedContentTransitionScope<*>) -> ExitTransition {
        override fun invoke(scope: AnimatedContentTransitionScope<*>): ExitTransition { return scope.exitToRight() }
    }
