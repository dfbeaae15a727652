/*
 * Wraps the enterFromLeft animation as a function object, so it can be passed wherever an
 * enter-transition lambda over a transition scope is expected.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition

import app.cyvovel.android.presentation.features.main.enterFromLeft

object WalletNavigationGraph7 : (AnimatedContentTransitionScope<*>) -> EnterTransition {
	override fun invoke(scope: AnimatedContentTransitionScope<*>) = scope.enterFromLeft()
}
