/*
 * Gson-mapped directions payload, used both as the walking request body and as the reply; every
 * field is nullable, so partial JSON still parses.
 */
package app.cyvovel.android.data.features.location.datasource.entities

import com.google.gson.annotations.SerializedName

data class DirectionsEntity(

	@field:SerializedName("end_location")
	val endLocation: List<Double>? = null,

	@field:SerializedName("start_location")
	val startLocation: List<Double>? = null,

	@field:SerializedName("distance")
	val distance: Double? = null,

	@field:SerializedName("duration")
	val duration: Double? = null,

	@field:SerializedName("geometry")
	val geometry: String? = null,

	@field:SerializedName("legs")
	val legs: List<DirectionsLegEntity?>? = null,

	@field:SerializedName("weight")
	val weight: Double? = null,

	@field:SerializedName("weight_name")
	val weightName: String? = null
)
