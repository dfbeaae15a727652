/*
 * Stateless singleton function object that maps an animated content transition scope to the exit
 * transition built by its exitToLeft extension.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition

internal object MainNavGraphLambda97 : (AnimatedContentTransitionScope<*>) -> ExitTransition {

    override fun invoke(scope: AnimatedContentTransitionScope<*>): ExitTransition {
        return scope.exitToLeft()
    }
}
