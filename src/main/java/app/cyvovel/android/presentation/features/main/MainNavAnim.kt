/*
 * Defines the screen-change animations for the main navigation host. Four helpers slide content in
 * or out over 400 ms. enterTransition and exitTransition return lambdas that pick a slide for
 * promo and package screens and a fade for every other screen. Matching goes through
 * MainActions.matchesDestination, so only the first path segment counts: promo/select matches on
 * promo alone.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry

/**
 * SlideDirection.Left moves the content leftward, so it enters from the right edge.
 */
fun <S> AnimatedContentTransitionScope<S>.enterFromRight(): EnterTransition =
    slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Left, animationSpec = tween(400))

fun <S> AnimatedContentTransitionScope<S>.enterFromLeft(): EnterTransition =
    slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Right, animationSpec = tween(400))

fun <S> AnimatedContentTransitionScope<S>.exitToLeft(): ExitTransition =
    slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Left, animationSpec = tween(400))

fun <S> AnimatedContentTransitionScope<S>.exitToRight(): ExitTransition =
    slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right, animationSpec = tween(400))

/**
 * Checks targetState, the screen being entered, while exitTransition checks initialState, the
 * screen being left. Opening a package screen slides it in from the right, and leaving one slides
 * it out to the left.
 */
fun MainActions.enterTransition(): AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = {
    if(matchesDestination(targetState.destination, promoSelectRoute())
        || matchesDestination(targetState.destination, packageRoute())
        || matchesDestination(targetState.destination, packageActiveUri())
    ) {
        enterFromRight()
    } else {
        fadeIn()
    }
}

fun MainActions.exitTransition(): AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = {
    if(matchesDestination(initialState.destination, promoSelectRoute())
        || matchesDestination(initialState.destination, packageRoute())
        || matchesDestination(initialState.destination, packageActiveUri())
    ) {
        exitToLeft()
    } else {
        fadeOut()
    }
}
