/*
 * Gson maps JSON signup_location into a nullable array of nullable doubles.
 */
package app.cyvovel.android.data.features.user.datasource.entities

import com.google.gson.annotations.SerializedName

data class SignupLocationEntity (
    @SerializedName("signup_location")
    val signupLocation: Array<Double?>? = null
)
