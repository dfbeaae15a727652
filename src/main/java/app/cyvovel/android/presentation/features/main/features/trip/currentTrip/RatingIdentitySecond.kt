/*
 * Identity mapping on Int: every input, zero and negatives included, comes back as is.
 */
package app.cyvovel.android.presentation.features.main.features.trip.currentTrip

internal object RatingIdentitySecond: (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return p1
    }
}
