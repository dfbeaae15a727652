/*
 * Pairs a trip with its possibly null vehicle, plus a private flag defaulting to false.
 */
package app.cyvovel.android.domain.features.trips.usecases

import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.vehicle.models.Vehicle

data class TripWithVehicle(val trip: Trip, val vehicle: Vehicle?, private var containsAdditionalInfo: Boolean = false)
