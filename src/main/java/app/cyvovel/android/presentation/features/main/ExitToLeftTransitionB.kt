/*
 * Exposes exitToLeft as a singleton function object, so navigation can take it wherever an exit
 * transition lambda over back stack entries is expected.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

internal object ExitToLeftTransitionB :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {

    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>) =
        scope.exitToLeft()

}
