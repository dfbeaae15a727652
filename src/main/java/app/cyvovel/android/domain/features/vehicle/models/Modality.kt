/*
 * Pairs a vehicle type with an optional subtype, which defaults to null.
 */
package app.cyvovel.android.domain.features.vehicle.models

data class Modality(val vehicleType: VehicleType, val vehicleSubType: VehicleSubType? = null)
