/*
 * Singleton zero-argument callback given to the vehicle type dialog as onGoShopping; invoking it
 * does nothing.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

internal object ComposableSingletonsEndTripGeneralPopups5_3 : Function0<Unit> {
    override fun invoke() { /* No-op */ }
}
