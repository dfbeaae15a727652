/*
 * Function1 object that maps any Int to the same Int.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

internal object ErrorPopupIdentityTwo : Function1<Int, Int> {
    override fun invoke(value: Int): Int = value
}
