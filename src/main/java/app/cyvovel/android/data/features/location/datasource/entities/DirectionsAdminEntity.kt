/*
 * Gson-mapped country-code pair listed under a leg's admins; each field stays null when its key is
 * missing.
 */
package app.cyvovel.android.data.features.location.datasource.entities

import com.google.gson.annotations.SerializedName

data class DirectionsAdminEntity(

	@field:SerializedName("iso_3166_1")
	val iso31661: String? = null,

	@field:SerializedName("iso_3166_1_alpha3")
	val iso31661Alpha3: String? = null
)
