/*
 * Returns its argument unaltered, so an offset of -5 stays -5.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

internal object EndTripScreenErrorPopupsIdentity17 : (Int) -> Int {
    override fun invoke(offset: Int) =
        offset
}
