/*
 * Wraps the exitToLeft extension as a stateless function object, so it can be passed wherever a
 * navigation exit-transition lambda is expected.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

private object ExitToLeftTransition2 : Function1<
    AnimatedContentTransitionScope<NavBackStackEntry>,
    ExitTransition
> {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        scope.exitToLeft()
}
