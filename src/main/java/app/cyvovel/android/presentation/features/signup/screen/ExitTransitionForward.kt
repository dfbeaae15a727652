/*
 * Exit animation for moving forward: the screen slides out to the left, ending at minus its full
 * width, e.g. -1080 for a width of 1080.
 */
package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

internal object ExitTransitionForward : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(it: AnimatedContentTransitionScope<NavBackStackEntry>) = slideOutHorizontally(targetOffsetX = NegateOffset)
}
