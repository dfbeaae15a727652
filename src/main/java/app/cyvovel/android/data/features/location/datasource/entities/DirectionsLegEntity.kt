/*
 * Gson-mapped route leg holding admin country codes, distance, duration, weight, summary and
 * steps.
 */
package app.cyvovel.android.data.features.location.datasource.entities

import com.google.gson.annotations.SerializedName

data class DirectionsLegEntity(

	@field:SerializedName("admins")
	val admins: List<DirectionsAdminEntity?>? = null,

	@field:SerializedName("distance")
	val distance: Double? = null,

	@field:SerializedName("duration")
	val duration: Double? = null,

	@field:SerializedName("steps")
	val steps: List<Any?>? = null,

	@field:SerializedName("summary")
	val summary: String? = null,

	@field:SerializedName("weight")
	val weight: Double? = null
)
