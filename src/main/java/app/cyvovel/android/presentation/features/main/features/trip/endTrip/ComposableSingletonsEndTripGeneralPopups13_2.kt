/*
 * Singleton zero-argument callback given to the info dialog as onOpenSettings; invoking it does
 * nothing.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

internal object ComposableSingletonsEndTripGeneralPopups13_2 : Function0<Unit> {
    override fun invoke() { /* No-op */ }
}
