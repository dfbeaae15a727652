package app.cyvovel.android.domain.features.users.models

/**
 * User's private document information.
 */
data class UserDocument(
    val documentType: UserDocumentType,
    val status: UserLicenseVerificationStatus,
    val isPassLicenseMatureRequirements: Boolean
)
