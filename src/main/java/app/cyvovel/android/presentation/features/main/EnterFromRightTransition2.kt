/*
 * Wraps the enterFromRight extension as a stateless function object, so it can be passed wherever
 * a navigation enter-transition lambda is expected.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

private object EnterFromRightTransition2 : Function1<
    AnimatedContentTransitionScope<NavBackStackEntry>,
    EnterTransition
> {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        scope.enterFromRight()
}
