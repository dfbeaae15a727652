package app.cyvovel.android.data.features.user.datasource.entities

import com.google.gson.annotations.SerializedName

/**
 * Whether an account with the e-mail address exists already.
 */
data class EmailValidityEntity(
    @SerializedName("exists") val exists: Boolean?,
)
