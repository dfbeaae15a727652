/*
 * Enter transition for navigation destinations that can be passed as a function value; it
 * delegates to the scope's enterFromRight extension for the incoming back stack entry.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

object EnterFromRightRoute : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
        override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
            return scope.enterFromRight()
        }
    }
