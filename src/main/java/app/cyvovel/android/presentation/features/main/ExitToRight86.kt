/*
 * Exposes the scope's exitToRight transition as a stateless singleton of type
 * (AnimatedContentTransitionScope) -> ExitTransition.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition

object ExitToRight86 : (AnimatedContentTransitionScope<*>) -> ExitTransition {

    override fun invoke(
        scope: AnimatedContentTransitionScope<*>,
    ): ExitTransition = scope.exitToRight()
}
