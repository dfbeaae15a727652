/*
 * Singleton exit-transition function with the same body as MainNavGraphLambda97: it forwards the
 * received scope to exitToLeft and returns that result unchanged.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition

internal object MainNavGraphLambda99 : (AnimatedContentTransitionScope<*>) -> ExitTransition {

    override fun invoke(scope: AnimatedContentTransitionScope<*>): ExitTransition {
        return scope.exitToLeft()
    }
}
