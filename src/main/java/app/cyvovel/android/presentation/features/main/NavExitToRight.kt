/*
 * Exit-transition lambda for navigation destinations that delegates to exitToRight on the
 * transition scope.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

val NavExitToRight: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
    { exitToRight() }
