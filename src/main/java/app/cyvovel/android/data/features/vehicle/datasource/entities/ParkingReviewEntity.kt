/*
 * Gson-mapped parking review tying a positive or negative verdict to a scooter; every field is
 * nullable.
 */
package app.cyvovel.android.data.features.vehicle.datasource.entities

import com.google.gson.annotations.SerializedName as c_2

data class ParkingReviewEntity(
	@c_2("id") val id: String?,
	@c_2("scooter_id") val scooterId: String?,
	@c_2("positive") val positive: Boolean?,
	@c_2("coin_limit_reached") val limit: String? = null,
)
