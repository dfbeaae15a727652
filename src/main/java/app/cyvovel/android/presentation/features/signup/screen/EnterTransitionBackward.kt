/*
 * Enter animation for going back: the screen slides in horizontally from the left, starting at
 * minus its full width, e.g. -1080 for a width of 1080.
 */
package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

internal object EnterTransitionBackward : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(it: AnimatedContentTransitionScope<NavBackStackEntry>) = slideInHorizontally(initialOffsetX = NegateOffsetBackward)
}
