package app.cyvovel.android.domain.features.users.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * User's address.
 */
@Parcelize
data class UserAddress(
    val companyName: String? = null,
    val zipCode: String? = null,
    val housenumber: String? = null,
    val addition: String? = null,
    val street: String? = null,
    val city: String? = null,
    var country: String? = null,
    val countryIsoCode: String? = null
) : Parcelable
