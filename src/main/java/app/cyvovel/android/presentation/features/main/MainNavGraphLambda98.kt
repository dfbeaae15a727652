/*
 * Stateless singleton function object that hands back whatever enter transition the given scope's
 * enterFromRight extension produces, keeping no state between calls.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition

internal object MainNavGraphLambda98 : (AnimatedContentTransitionScope<*>) -> EnterTransition {

    override fun invoke(scope: AnimatedContentTransitionScope<*>): EnterTransition {
        return scope.enterFromRight()
    }
}
