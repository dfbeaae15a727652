/*
 * Carries a user's postal address between JSON and Kotlin through its Gson key bindings.
 */
package app.cyvovel.android.data.features.user.datasource.entities

import com.google.gson.annotations.SerializedName

/**
 * Some property names differ from their keys: number maps to housenumber, and postcode maps to
 * postalCode.
 */
data class UserAddressEntity(
    @SerializedName("city") var city: String? = null,
    @SerializedName("number") var housenumber: String? = null,
    @SerializedName("suffix") var housenumberSuffix: String? = null,
    @SerializedName("postcode") var postalCode: String? = null,
    @SerializedName("street") var street: String? = null,
    @SerializedName("country_code") var countryCode: String? = null
)
