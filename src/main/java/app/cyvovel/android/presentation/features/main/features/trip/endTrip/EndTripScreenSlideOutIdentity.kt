/*
 * Gives back the width it receives, so 420 yields 420.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

internal object EndTripScreenSlideOutIdentity : (Int) -> Int {
    override fun invoke(width: Int) =
        width
}
