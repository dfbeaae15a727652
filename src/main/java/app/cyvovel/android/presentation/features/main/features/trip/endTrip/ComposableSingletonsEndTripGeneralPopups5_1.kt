/*
 * Singleton zero-argument callback given to the vehicle type dialog as onDismiss; invoking it does
 * nothing.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

internal object ComposableSingletonsEndTripGeneralPopups5_1 : Function0<Unit> {
    override fun invoke() { /* No-op */ }
}
