/*
 * Describes the user who created a report, as read from JSON by Gson under the snake_case keys
 * named in each SerializedName.
 */
package app.cyvovel.android.data.features.vehicle.datasource.entities

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable String, ids and timestamps included, so none of them are parsed here.
 */
data class ReportCreatorEntity(
    @SerializedName("infix") val infix: String?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("email_address") val emailAddress: String?,
    @SerializedName("first_name") val firstName: String?,
    @SerializedName("id") val id: String?,
    @SerializedName("last_name") val lastName: String?,
    @SerializedName("role_id") val roleId: String?,
    @SerializedName("updated_at") val updatedAt: String?
)
