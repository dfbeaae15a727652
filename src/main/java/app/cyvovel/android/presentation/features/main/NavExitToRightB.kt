/*
 * Exit-transition lambda for navigation destinations, identical in effect to the other exitToRight
 * wrapper.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

val NavExitToRightB: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
    { exitToRight() }
