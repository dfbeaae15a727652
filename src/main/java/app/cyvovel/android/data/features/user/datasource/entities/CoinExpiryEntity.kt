package app.cyvovel.android.data.features.user.datasource.entities

import com.google.gson.annotations.SerializedName

/**
 * When the user's next coins expire, as the backend's date text.
 */
data class CoinExpiryEntity(
    @SerializedName("coin_expiry") val coinExpiry: String?,
)
