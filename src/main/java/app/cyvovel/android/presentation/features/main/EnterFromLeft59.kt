/*
 * Calls enterFromLeft on the given transition scope from a singleton function object, usable
 * wherever an enter-transition lambda is expected.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition

internal object EnterFromLeft59 : (AnimatedContentTransitionScope<*>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<*>): EnterTransition = scope.enterFromLeft()
}
