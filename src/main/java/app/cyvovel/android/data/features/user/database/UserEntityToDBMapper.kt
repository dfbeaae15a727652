/*
 * Converts user data between the network-facing UserEntity and the Room row UserDbEntity, copying
 * each field by name in both directions. map fulfils the Mapper contract for writing rows;
 * mapToUserEntity is the reverse for reading a stored row back. The two directions are not exact
 * inverses on id: a null id goes in as an empty string and comes back out as that empty string,
 * not as null.
 */
package app.cyvovel.android.data.features.user.database

import app.cyvovel.android.data.common.mapper.Mapper
import app.cyvovel.android.data.features.user.datasource.entities.UserEntity

class UserEntityToDBMapper : Mapper<UserEntity, UserDbEntity> {
    override fun map(input: UserEntity): UserDbEntity {
        // Only id is altered on the way in: input.id == null gives id = "". Every other field,
        // including nulls, is passed through as it stands.
        return UserDbEntity(
            id = input.id ?: "",
            acceptedMarketingTerms = input.acceptedMarketingTerms,
            acceptedMarketingTermsAt = input.acceptedMarketingTermsAt,
            acceptedPrivacyTerms = input.acceptedPrivacyTerms,
            acceptedPrivacyTermsAt = input.acceptedPrivacyTermsAt,
            acceptedTerms = input.acceptedTerms,
            acceptedTermsAt = input.acceptedTermsAt,
            coinBalance = input.coinBalance,
            email = input.email,
            firstName = input.firstName,
            language = input.language,
            lastName = input.lastName,
            name = input.name,
            referralCode = input.referralCode,
            phoneNumber = input.phoneNumber,
            phoneNumberVerified = input.phoneNumberVerified,
            addressId = input.addressId,
            ixsafenApplicantId = input.ixsafenApplicantId,
            blocked = input.blocked,
            metaData = input.metaData,
            modalityPreference = input.modalityPreference,
            isPhoneMarketingConsentGranted = input.isPhoneMarketingConsentGranted
        )
    }

    /**
     * Builds a UserEntity from a stored row field for field, with no defaulting. An id that was
     * stored as an empty string is returned as is.
     */
    fun mapToUserEntity(input: UserDbEntity): UserEntity {
        // let only names the row it; its result is the UserEntity built below.
        return input.let {
            UserEntity(
                id = it.id,
                acceptedMarketingTerms = it.acceptedMarketingTerms,
                acceptedMarketingTermsAt = it.acceptedMarketingTermsAt,
                acceptedPrivacyTerms = it.acceptedPrivacyTerms,
                acceptedPrivacyTermsAt = it.acceptedPrivacyTermsAt,
                acceptedTerms = it.acceptedTerms,
                acceptedTermsAt = it.acceptedTermsAt,
                coinBalance = it.coinBalance,
                email = it.email,
                firstName = it.firstName,
                language = it.language,
                lastName = it.lastName,
                name = it.name,
                referralCode = it.referralCode,
                phoneNumber = it.phoneNumber,
                phoneNumberVerified = it.phoneNumberVerified,
                addressId = it.addressId,
                ixsafenApplicantId = it.ixsafenApplicantId,
                blocked = it.blocked,
                metaData = it.metaData,
                modalityPreference = it.modalityPreference,
                isPhoneMarketingConsentGranted = it.isPhoneMarketingConsentGranted
            )
        }
    }
}
