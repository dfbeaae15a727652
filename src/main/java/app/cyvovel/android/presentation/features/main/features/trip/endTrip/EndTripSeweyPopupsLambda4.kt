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
internal object EndTripSeweyPopupsLambda4 {
    val lambda3 = composableLambdaInstance(
        key = 1192409864,
        tracked = false,
    ) @Composable {
        // Only the third HelmetMissingPopup argument, true here, differs from
        // EndTripSeweyPopupsLambda3, so the two lambdas show the same popup with that one value
        // changed.
        ReturnYourHelmetPopup(
            EndTripContract.HelmetMissingPopup(1, 2, true, false),
            {},
        )
    }
}
