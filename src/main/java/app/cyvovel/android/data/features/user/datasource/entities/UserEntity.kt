package app.cyvovel.android.data.features.user.datasource.entities

import com.google.gson.annotations.SerializedName

/**
 * The user as the backend sends it (GET me); the Room row UserDbEntity holds the same fields.
 */
data class UserEntity(
    @SerializedName("id") val id: String? = null,
    @SerializedName("accepted_marketing_terms") val acceptedMarketingTerms: Boolean? = null,
    @SerializedName("accepted_marketing_terms_at") val acceptedMarketingTermsAt: String? = null,
    @SerializedName("accepted_privacy_terms") val acceptedPrivacyTerms: Boolean? = null,
    @SerializedName("accepted_privacy_terms_at") val acceptedPrivacyTermsAt: String? = null,
    @SerializedName("accepted_terms") val acceptedTerms: Boolean? = null,
    @SerializedName("accepted_terms_at") val acceptedTermsAt: String? = null,
    @SerializedName("coin_balance") val coinBalance: Int? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("first_name") val firstName: String? = null,
    @SerializedName("language") val language: String? = null,
    @SerializedName("last_name") val lastName: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("referral_code") val referralCode: String? = null,
    @SerializedName("phone_number") val phoneNumber: String? = null,
    @SerializedName("phone_number_verified") val phoneNumberVerified: Boolean? = null,
    @SerializedName("address_id") val addressId: String? = null,
    @SerializedName("ixsafen_applicant_id") val ixsafenApplicantId: String? = null,
    @SerializedName("blocked") val blocked: Boolean? = null,
    @SerializedName("meta_data") val metaData: UserMetaEntity? = null,
    @SerializedName("modality_preference") val modalityPreference: List<String>? = null,
    @SerializedName("accepted_phone_approaches") val isPhoneMarketingConsentGranted: Boolean = false,
)
