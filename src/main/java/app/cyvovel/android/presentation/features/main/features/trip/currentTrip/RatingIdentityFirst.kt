/*
 * Function object that returns its Int argument unchanged, for any value, negatives included.
 */
package app.cyvovel.android.presentation.features.main.features.trip.currentTrip

internal object RatingIdentityFirst: (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return p1
    }
}
