/*
 * Describes a device record read through Gson, with its customer key nested as a UserEntity.
 */
package app.cyvovel.android.data.features.user.datasource.entities

import com.google.gson.annotations.SerializedName

/**
 * Every field may be null.
 */
data class UserDeviceEntity(
    @SerializedName("arn") val arn: String? = null,
    @SerializedName("customer") val customer: UserEntity? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("token") val token: String? = null
)
