package app.cyvovel.android.data.features.signup.phoneenter

/**
 * A country that can be picked for a phone number or an address: its dialing code (without "+"),
 * its ISO region code and its display name.
 */
data class Country(
    val prefix: String,
    val countryCode: String,
    val name: String
)
