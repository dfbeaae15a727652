/*
 * Holds the body of a user payment profile request, with card or token details, a method and type,
 * and a postal address; Gson writes each field under the snake_case key named in its
 * SerializedName annotation.
 */
package app.cyvovel.android.data.features.user.datasource.entities

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a caller sets only the fields it needs, and Gson by default
 * leaves null fields out of the JSON it writes.
 */
data class UserPaymentProfileRequestEntity(
	@SerializedName("ns_card_number") val nsCardNumber: String? = null,
	@SerializedName("third_party_token") val thirdPartyToken: String? = null,
	@SerializedName("method") val method: String? = null,
	@SerializedName("type") val type: String? = null,
	@SerializedName("company_name") val companyName: String? = null,
	@SerializedName("postcode") val postcode: String? = null,
	@SerializedName("number") val number: String? = null,
	@SerializedName("suffix") val suffix: String? = null,
	@SerializedName("street") val street: String? = null,
	@SerializedName("city") val city: String? = null,
	@SerializedName("country_code") val countryCode: String? = null,
	@SerializedName("provider") val provider: String? = null
)
