/*
 * Describes a report subject type read from JSON by Gson; the null defaults on every field give it
 * a no-argument constructor.
 */
package app.cyvovel.android.data.features.vehicle.datasource.entities

import com.google.gson.annotations.SerializedName

data class ReportTypeEntity(
    @SerializedName("id") val id: String? = null,
    @SerializedName("category") val category: String? = null,
    @SerializedName("position") val position: String? = null,
    @SerializedName("name") val name: String? = null
)
