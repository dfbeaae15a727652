/*
 * Holds a postal address read by Gson, which maps each snake_case JSON key to the annotated
 * backing field.
 */
package app.cyvovel.android.data.common.entities

import com.google.gson.annotations.SerializedName

/**
 * Vars with null defaults; absent keys stay null.
 */
data class AddressEntity(
    @field:SerializedName("city")
    var city: String? = null,
    @field:SerializedName("country_code")
    var countryCode: String? = null,
    @field:SerializedName("housenumber")
    var housenumber: String? = null,
    @field:SerializedName("housenumber_suffix")
    var housenumberSuffix: String? = null,
    @field:SerializedName("postal_code")
    var postalCode: String? = null,
    @field:SerializedName("street")
    var street: String? = null,
)
