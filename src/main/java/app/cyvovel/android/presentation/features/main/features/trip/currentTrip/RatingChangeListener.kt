/*
 * Adapter that binds one trip to a boolean rating callback, so each rating change is forwarded to
 * onChange together with that trip.
 */
package app.cyvovel.android.presentation.features.main.features.trip.currentTrip

import app.cyvovel.android.domain.features.trips.models.Trip

internal class RatingChangeListener(
    private val onChange: (Trip, Boolean) -> Unit,
    private val trip: Trip
) : (Boolean) -> Unit {
    override fun invoke(newValue: Boolean) = onRatingChanged(newValue)

    private fun onRatingChanged(newValue: Boolean) = onChange(trip, newValue)
}
