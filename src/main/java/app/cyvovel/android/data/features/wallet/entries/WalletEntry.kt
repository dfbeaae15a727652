/*
 * Holds one wallet entry as Gson reads it from JSON. Every property is nullable, so a missing key
 * leaves null and callers must handle it; validTo stays an unparsed string.
 */
package app.cyvovel.android.data.features.wallet.entries

import com.google.gson.annotations.SerializedName

data class WalletEntry(
    @SerializedName("id")
    val id: String?,
    @SerializedName("current_value")
    val currentValue: Int?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("original_value")
    val originalValue: Int?,
    @SerializedName("subtype")
    val subtype: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("user_id")
    val userId: String?,
    @SerializedName("valid_to")
    val validTo: String?
)
