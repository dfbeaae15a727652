/*
 * Builds an OpenTheTrip effect for the trip id captured at construction.
 */
package app.cyvovel.android.presentation.features.support

class TripClickedEffectProvider(
    private val tripId: String
) : () -> SupportContract.Effect {
    override fun invoke() = SupportContract.Effect.OpenTheTrip(
        tripId
    )
}
