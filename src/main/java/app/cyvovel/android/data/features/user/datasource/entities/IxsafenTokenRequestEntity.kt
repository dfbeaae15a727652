/*
 * Gson writes the application id under the "application_id" key when this request body is sent.
 */
package app.cyvovel.android.data.features.user.datasource.entities

import com.google.gson.annotations.SerializedName

data class IxsafenTokenRequestEntity(
    @SerializedName("application_id")
    val applicationId: String? = null,
)
