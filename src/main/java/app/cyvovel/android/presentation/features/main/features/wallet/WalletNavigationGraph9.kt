/*
 * Function object that returns the scope's enterFromLeft transition, so it behaves like
 * WalletNavigationGraph7 and fits any enter-transition lambda slot.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition

import app.cyvovel.android.presentation.features.main.enterFromLeft

object WalletNavigationGraph9 : (AnimatedContentTransitionScope<*>) -> EnterTransition {
	override fun invoke(scope: AnimatedContentTransitionScope<*>) = scope.enterFromLeft()
}
