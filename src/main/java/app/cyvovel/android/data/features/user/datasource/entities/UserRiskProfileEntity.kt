/*
 * Holds a user's risk profile as read by Gson from JSON.
 */
package app.cyvovel.android.data.features.user.datasource.entities

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "state" fills riskProfile, and a missing key leaves null.
 */
data class UserRiskProfileEntity(
	@SerializedName("completed_prepayment") val completedPrepayment: Boolean? = null,
	@SerializedName("state") val riskProfile: String? = null,
	@SerializedName("amount") val amount: Int? = null
)
