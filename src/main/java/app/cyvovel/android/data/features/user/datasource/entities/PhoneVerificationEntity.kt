/*
 * Gson-mapped phone verification payload; each of the three fields defaults to null when its key
 * is missing.
 */
package app.cyvovel.android.data.features.user.datasource.entities

import com.google.gson.annotations.SerializedName

data class PhoneVerificationEntity(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("phone_number")
    val phoneNumber: String? = null,
    @SerializedName("code")
    val code: String? = null,
)
