/*
 * A Gson-mapped record of one identity linked to a Cognito user; every field is nullable and
 * defaults to null, so a missing JSON key is left as null.
 */
package app.cyvovel.android.data.features.auth.datasource.entities

import com.google.gson.annotations.SerializedName

data class CognitoIdentityEntity(

    @SerializedName("dateCreated")
    val dateCreated: Long? = null,

    @SerializedName("issuer")
    val issuer: Any? = null,

    @SerializedName("primary")
    val primary: Boolean? = null,

    @SerializedName("providerName")
    val providerName: String? = null,

    @SerializedName("providerType")
    val providerType: String? = null,

    @SerializedName("userId")
    val userId: String? = null

)
