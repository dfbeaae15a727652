/*
 * Exposes the scope's enterFromLeft transition as a stateless singleton of type
 * (AnimatedContentTransitionScope) -> EnterTransition.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition

object EnterFromLeft87 : (AnimatedContentTransitionScope<*>) -> EnterTransition {

    override fun invoke(
        scope: AnimatedContentTransitionScope<*>,
    ): EnterTransition = scope.enterFromLeft()
}
