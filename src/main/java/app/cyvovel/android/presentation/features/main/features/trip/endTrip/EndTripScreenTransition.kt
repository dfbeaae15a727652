/*
 * Builds a ContentTransform for Boolean-keyed animated content, picking one of two pairings by
 * scope.d(); each pairing combines an identity and a negation of the width.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.D
import androidx.compose.animation.I

internal object EndTripScreenTransition : (
    AnimatedContentTransitionScope<Boolean>,
) -> ContentTransform {
    override fun invoke(
        scope: AnimatedContentTransitionScope<Boolean>,
    ) = if (scope.d()) {
        ContentTransform(
            D { EndTripScreenSlideInIdentity(it) },
            I { EndTripScreenSlideOutNegate(it) },
        )
    } else {
        ContentTransform(
            D { EndTripScreenSlideInNegate(it) },
            I { EndTripScreenSlideOutIdentity(it) },
        )
    }
}
