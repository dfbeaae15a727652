/*
 * Gson model of one membership's full details, which adds expiry, amount, cancellation time,
 * lifetime savings and recurrence to the summary fields. Dates stay as strings. Gson can leave
 * these non-null fields null when the JSON omits them.
 */
package app.cyvovel.android.data.features.membership.entries

import com.google.gson.annotations.SerializedName

data class MembershipExtendedEntry(
    @SerializedName("id") val id: String,
    @SerializedName("active") val isActive: Boolean,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("active_to") val activeTo: String,
    @SerializedName("amount") val amount: Int,
    @SerializedName("canceled_at") val canceledAt: String,
    @SerializedName("lifetime_savings") val lifetimeSavings: Int,
    @SerializedName("recurrence") val recurrence: String,
)
