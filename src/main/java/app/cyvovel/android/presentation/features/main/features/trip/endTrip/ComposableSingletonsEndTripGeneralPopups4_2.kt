/*
 * Singleton zero-argument callback given to the dismiss dialog as onStartNewTrip; invoking it does
 * nothing.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

internal object ComposableSingletonsEndTripGeneralPopups4_2 : Function0<Unit> {
    override fun invoke() { /* No-op */ }
}
