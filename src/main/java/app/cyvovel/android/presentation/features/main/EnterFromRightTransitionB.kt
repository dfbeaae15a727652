/*
 * Exposes enterFromRight as a singleton function object, so navigation can take it wherever an
 * enter transition lambda over back stack entries is expected.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

internal object EnterFromRightTransitionB :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {

    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>) =
        scope.enterFromRight()

}
