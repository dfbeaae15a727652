/*
 * Calls exitToRight on the given transition scope from a singleton function object, usable
 * wherever an exit-transition lambda fits.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition

internal object ExitToRight62 : (AnimatedContentTransitionScope<*>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<*>): ExitTransition = scope.exitToRight()
}
