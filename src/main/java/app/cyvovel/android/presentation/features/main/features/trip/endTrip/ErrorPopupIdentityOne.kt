/*
 * Function1 object that returns its Int argument unchanged.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

internal object ErrorPopupIdentityOne : Function1<Int, Int> {
    override fun invoke(value: Int): Int = value
}
