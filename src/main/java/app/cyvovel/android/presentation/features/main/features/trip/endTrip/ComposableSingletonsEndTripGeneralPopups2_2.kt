/*
 * Singleton zero-argument callback given to the confirm dialog as onConfirm; invoking it does
 * nothing.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

internal object ComposableSingletonsEndTripGeneralPopups2_2 : Function0<Unit> {
    override fun invoke() { /* No-op */ }
}
