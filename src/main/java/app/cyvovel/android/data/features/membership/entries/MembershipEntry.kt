/*
 * Gson model of a membership summary, mapping snake_case JSON keys to an id, an active flag and a
 * creation time.
 */
package app.cyvovel.android.data.features.membership.entries

import com.google.gson.annotations.SerializedName

data class MembershipEntry(
    @SerializedName("id") val id: String,
    @SerializedName("active") val isActive: Boolean,
    @SerializedName("created_at") val createdAt: String,
)
