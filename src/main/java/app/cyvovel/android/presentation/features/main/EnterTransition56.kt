/*
 * Enter transition for navigation: for any animated content transition scope, it returns that
 * scope's enterFromLeft animation.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition

internal object EnterTransition56 : Function1<AnimatedContentTransitionScope<*>, EnterTransition> {

    override fun invoke(p1: AnimatedContentTransitionScope<*>): EnterTransition {
        return p1.enterFromLeft()
    }
}
