/*
 * A reusable navigation exit transition. Invoking it with the animated content scope returns that
 * scope's exitToRight transition.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

object ExitToRightTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return scope.exitToRight()
    }
}
