/*
 * Singleton zero-argument callback given to the lock-failed dialog as onCopyVehicleId; invoking it
 * does nothing.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

internal object ComposableSingletonsEndTripGeneralPopups3_2 : Function0<Unit> {
    override fun invoke() { /* No-op */ }
}
