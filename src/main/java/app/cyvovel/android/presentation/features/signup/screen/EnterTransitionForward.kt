/*
 * Enter animation for moving forward: the screen slides in from the right, starting at its full
 * width, e.g. 1080 for a width of 1080.
 */
package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

internal object EnterTransitionForward : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(it: AnimatedContentTransitionScope<NavBackStackEntry>) = slideInHorizontally(initialOffsetX = IdentityOffset)
}
