/*
 * Keeps one composable lambda, built on first access to the object, that draws
 * ReturnYourHelmetPopup from a fixed HelmetMissingPopup value.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds a composable lambda instance created once (same idea as `ComposableSingletons`).
 */
@Suppress("ktlint:standard:backing-property-naming")
internal object EndTripSeweyPopupsLambda3 {
    val lambda2 = composableLambdaInstance(
        key = -143404235,
        tracked = false,
    ) @Composable {
        // The arguments 1, 2, false, false match those in EndTripSeweyPopupsLambda4 except the
        // third, which is false here, and the second parameter gets an empty lambda.
        ReturnYourHelmetPopup(
            EndTripContract.HelmetMissingPopup(1, 2, false, false),
            {},
        )
    }
}
