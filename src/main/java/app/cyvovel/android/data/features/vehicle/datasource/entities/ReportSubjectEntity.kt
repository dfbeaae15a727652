/*
 * Gson-mapped report subject holding an id, name and label, each nullable and defaulting to null.
 */
package app.cyvovel.android.data.features.vehicle.datasource.entities

import com.google.gson.annotations.SerializedName as c_2

data class ReportSubjectEntity(
	@c_2("id") val id: String? = null,
	@c_2("name") val name: String? = null,
	@c_2("label") val label: String? = null,
)
