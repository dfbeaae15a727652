/*
 * Exit transition for navigation: for any animated content transition scope, it returns that
 * scope's exitToRight animation.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition

internal object ExitTransition57 : Function1<AnimatedContentTransitionScope<*>, ExitTransition> {

    override fun invoke(p1: AnimatedContentTransitionScope<*>): ExitTransition {
        return p1.exitToRight()
    }

}
