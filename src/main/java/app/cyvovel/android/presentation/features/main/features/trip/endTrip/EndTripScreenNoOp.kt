/*
 * No-argument function whose invocation does nothing and returns Unit.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

internal object EndTripScreenNoOp : () -> Unit {
    override fun invoke() = Unit
}
