package app.cyvovel.android.data.features.user.datasource.entities

import com.google.gson.annotations.SerializedName

/**
 * Holds an amount and a reason read by Gson; Gson can still put null into these non-null fields.
 */
data class WalletPreCheckModel(
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("reason")
    val reason: String
)
