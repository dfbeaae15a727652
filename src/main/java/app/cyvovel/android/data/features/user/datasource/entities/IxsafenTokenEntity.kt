/*
 * Gson reads a response's "token" key here; a missing key leaves it null.
 */
package app.cyvovel.android.data.features.user.datasource.entities

import com.google.gson.annotations.SerializedName

data class IxsafenTokenEntity(
    @SerializedName("token")
    val token: String? = null,
)
