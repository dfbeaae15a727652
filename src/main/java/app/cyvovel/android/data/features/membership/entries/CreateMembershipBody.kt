/*
 * Request body for creating a membership, serialized by Gson as one recurrence field.
 */
package app.cyvovel.android.data.features.membership.entries

import com.google.gson.annotations.SerializedName

data class CreateMembershipBody(
    @SerializedName("recurrence")
    val recurrence: String,
)
