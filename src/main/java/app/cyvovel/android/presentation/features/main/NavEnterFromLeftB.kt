/*
 * Enter-transition lambda for navigation destinations that also just calls enterFromLeft on the
 * transition scope.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

val NavEnterFromLeftB: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition =
    { enterFromLeft() }
