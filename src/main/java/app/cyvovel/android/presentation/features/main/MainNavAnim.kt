package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry

/**
 * All four slide transitions run for 400 ms.
 */
fun <S> AnimatedContentTransitionScope<S>.enterFromRight(): EnterTransition =
    slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.b.f(), animationSpec = tween(400))

fun <S> AnimatedContentTransitionScope<S>.enterFromLeft(): EnterTransition =
    slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.b.c(), animationSpec = tween(400))

fun <S> AnimatedContentTransitionScope<S>.exitToLeft(): ExitTransition =
    slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.b.a(), animationSpec = tween(400))

fun <S> AnimatedContentTransitionScope<S>.exitToRight(): ExitTransition =
    slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.b.d(), animationSpec = tween(400))

/**
 * Promo select and package screens slide in from the right, and every other destination fades in.
 * Matching uses the first path segment only, so query values and placeholders play no part.
 */
fun MainActions.enterTransition(): AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = {
    if(matchesDestination(this.d().e(), promoSelectRoute())
        || matchesDestination(this.d().e(), packageRoute())
        || matchesDestination(this.d().e(), packageActiveUri())
    ) {
        enterFromRight()
    } else {
        fadeIn()
    }
}

/**
 * Mirrors enterTransition: the same three routes slide out to the left, and the rest fade out.
 */
fun MainActions.exitTransition(): AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = {
    if(matchesDestination(this.g().e(), promoSelectRoute())
        || matchesDestination(this.g().e(), packageRoute())
        || matchesDestination(this.g().e(), packageActiveUri())
    ) {
        exitToLeft()
    } else {
        fadeOut()
    }
}
