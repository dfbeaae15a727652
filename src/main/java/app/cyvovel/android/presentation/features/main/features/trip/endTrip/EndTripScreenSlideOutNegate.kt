/*
 * Negates the incoming width, so a width of 420 yields -420.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

internal object EndTripScreenSlideOutNegate : (Int) -> Int {
    override fun invoke(width: Int) =
        -width
}
