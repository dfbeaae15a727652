/*
 * Models one report read from JSON by Gson, with its creator and subject held in their own nested
 * entities.
 */
package app.cyvovel.android.data.features.vehicle.datasource.entities

import com.google.gson.annotations.SerializedName

data class ReportEntity(
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("creator") val creator: ReportCreatorEntity? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("resolved_at") val resolvedAt: Any? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("subject") val subject: ReportTypeEntity? = null,
    @SerializedName("subject_id") val subjectId: String? = null
)
