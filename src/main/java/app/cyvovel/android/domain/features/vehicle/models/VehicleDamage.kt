/*
 * Describes one reported damage on a vehicle, and every field may be null.
 */
package app.cyvovel.android.domain.features.vehicle.models

data class VehicleDamage(
    val id: String?,
    val type: String?,
    val spot: String?,
    val imgUrl: String?)
