/*
 * Holds a user's profile, consent flags, status, address, risk profile and uploaded documents, and
 * derives yes/no answers from them. The derived properties turn a null flag or status into false.
 * The address answers depend on shouldIncludeAddress being set before they are read.
 */
package app.cyvovel.android.domain.features.users.models

data class User(
    var id: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var email: String? = null,
    var phoneNumber: String? = null,
    var acceptedGeneralTerms: Boolean? = null,
    var acceptedPrivacyTerms: Boolean? = null,
    var phoneNumberVerified: Boolean? = null,
    val userStatus: UserStatus = UserStatus(),
    val userMeta: UserMeta = UserMeta(),
    val coinBalance: Int? = null,
    val referralCode: String? = null,
    val isSocialUser: Boolean? = null,
    val fromIDP: Boolean = false,
    var shouldIncludeAddress: Boolean = false,
    var address: UserAddress? = null,
    var authProvider: String? = null,
    var language: String? = null,
    var applicantId: String? = null,
    var blocked: Boolean = false,
    var documents: List<UserDocument> = listOf(),
    val userRiskProfile: UserRiskProfile? = null,
) {

    // if shouldIncludeAddress is false ---> hasAddress returns null ---> isAddressNotRequired returns true
    // if shouldIncludeAddress is true
    //            ---> if address is set ---> isAddressNotRequired returns true
    //            ---> if address is not set ---> isAddressNotRequired returns false

    fun hasAddress(): Boolean? {
        return if (shouldIncludeAddress) this.address != null else null
    }

    fun isAddressNotRequired(): Boolean {
        val even = this.hasAddress()
        return even == true || even == null
    }


    /**
     * True if at least one document is verified, pending or rejected; an empty list, or documents
     * that only have other statuses, give false.
     */
    val hasSubmittedDocuments: Boolean
        get() = documents.any { listOf(UserLicenseVerificationStatus.VERIFIED, UserLicenseVerificationStatus.PENDING, UserLicenseVerificationStatus.REJECTED).contains(it.status) }

    /**
     * True once any submitted document has been verified.
     */
    val isLicenseVerified: Boolean
        get() = documents.any { it.status == UserLicenseVerificationStatus.VERIFIED }

    /**
     * False when paymentStatus or its value is null, so only an explicit approval counts.
     */
    val isPaymentApproved: Boolean
        get() = userStatus.paymentStatus?.value == UserPaymentStatus.APPROVED

    /**
     * A null acceptance counts as not accepted.
     */
    val isAcceptedGeneralTerms: Boolean
        get() = acceptedGeneralTerms == true
}
