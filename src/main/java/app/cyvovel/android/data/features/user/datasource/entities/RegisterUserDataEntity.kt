package app.cyvovel.android.data.features.user.datasource.entities

import com.google.gson.annotations.SerializedName

/**
 * Data entity holding the user details for registration.
 */
data class RegisterUserDataEntity(
    @SerializedName("email") val emailAddress: String? = null,
    @SerializedName("phone_number") val phoneNumber: String? = null,
    @SerializedName("first_name") val firstName: String? = null,
    @SerializedName("infix") val infix: String? = null,
    @SerializedName("last_name") val lastName: String? = null,
    @SerializedName("password") val password: String? = null,
    @SerializedName("language") val language: String? = null,
    @SerializedName("accepted_terms") val generalTermsAccepted: Boolean? = null,
    @SerializedName("accepted_privacy_terms") val privacyTermsAccepted: Boolean? = null,
    @SerializedName("accepted_marketing_terms") val marketingTermsAccepted: Boolean? = null,
    @SerializedName("modality_preference") val modalityPreference: List<String>? = emptyList(),
    @SerializedName("accepted_phone_approaches") val isPhoneMarketingConsentGranted: Boolean = false
)
