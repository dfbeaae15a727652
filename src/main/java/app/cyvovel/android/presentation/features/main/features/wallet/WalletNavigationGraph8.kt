/*
 * Wraps exitToRight as a function object that takes a transition scope and returns that scope's
 * exit transition, for use as an exit lambda.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition

import app.cyvovel.android.presentation.features.main.exitToRight

object WalletNavigationGraph8 : (AnimatedContentTransitionScope<*>) -> ExitTransition {
	override fun invoke(scope: AnimatedContentTransitionScope<*>) = scope.exitToRight()
}
