/*
 * Converts user-related data-layer entities into domain models and back, using stateless extension
 * functions with no shared state and no required call order. Most run entity to domain; signup
 * info, addresses and users also go from domain to entity. Some conversions hand part of the work
 * elsewhere: prepayment status goes through the payment mapper's toPaymentStatus, and risk
 * profiles go through parseUserRiskType.
 */
package app.cyvovel.android.data.features.user.mapper

import app.cyvovel.android.data.features.payment.mapper.toPaymentStatus
import app.cyvovel.android.data.features.promo.datasource.entities.UserCreditEntity
import app.cyvovel.android.data.features.trip.datasource.entities.UserPricingEntity
import app.cyvovel.android.data.features.user.datasource.entities.BlockEntity
import app.cyvovel.android.data.features.user.datasource.entities.CoinEntity
import app.cyvovel.android.data.features.user.datasource.entities.PrepaymentEntity
import app.cyvovel.android.data.features.user.datasource.entities.RegisterUserDataEntity
import app.cyvovel.android.data.features.user.datasource.entities.UserAddressEntity
import app.cyvovel.android.data.features.user.datasource.entities.UserEntity
import app.cyvovel.android.data.features.user.datasource.entities.UserMetaEntity
import app.cyvovel.android.data.features.user.datasource.entities.UserRiskProfileEntity
import app.cyvovel.android.domain.features.trips.models.Pricing
import app.cyvovel.android.domain.features.users.models.Block
import app.cyvovel.android.domain.features.users.models.Coin
import app.cyvovel.android.domain.features.users.models.Prepayment
import app.cyvovel.android.domain.features.users.models.SignupRegistrationInfo
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.users.models.UserAddress
import app.cyvovel.android.domain.features.users.models.UserCredit
import app.cyvovel.android.domain.features.users.models.UserMeta
import app.cyvovel.android.domain.features.users.models.UserRiskProfile
import app.cyvovel.android.domain.features.users.models.UserRiskType

/**
 * Only "en" and "nl" pass through, and anything else, including null, is sent as "en".
 * The general terms acceptance comes from termsGeneral.
 */
fun SignupRegistrationInfo.toRegisterUserDataEntity() = RegisterUserDataEntity(
    emailAddress = email,
    phoneNumber = phonenumber,
    firstName = firstName,
    lastName = lastName,
    password = password,
    language = language.takeIf { it in listOf("en", "nl") } ?: "en",
    generalTermsAccepted = termsGeneral,
)

/**
 * All spaces are stripped from the postal code, so "1234 AB" is sent as "1234AB", and the country
 * code is upper-cased. A null in either stays null.
 */
fun UserAddress.toUserAddressEntity(): UserAddressEntity {
    return UserAddressEntity(
        postalCode = zipCode?.replace(" ", ""),
        housenumberSuffix = addition,
        city = city,
        housenumber = housenumber,
        street = street,
        countryCode = countryIsoCode?.uppercase()
    )
}

/**
 * The entity's referral reward fields become inviteeReward and inviterReward on the domain model.
 */
fun UserPricingEntity.toPricing(): Pricing {
    return Pricing(
        drivingFee = drivingFee,
        pausingFee = pausingFee,
        startingFee = startingFee,
        inviteeReward = referralInviteeReward,
        inviterReward = referralInviterReward
    )
}

fun BlockEntity.toBlock() = Block(
    id = id,
    invoiceId = invoiceId,
    chargebackId = chargebackId,
    singlePaymentId = singlePaymentId,
    reason = reason,
    type = type
)

fun CoinEntity.toCoin() = Coin(
    description = description,
    createdAt = createdAt,
    source = source,
)

/**
 * The raw status is converted by the payment mapper, so prepayments share the payment status
 * mapping.
 */
fun PrepaymentEntity.toPrepayment() = Prepayment(
    id = id,
    link = link,
    amount = amount,
    paymentStatus = status.toPaymentStatus(),
)

/**
 * Even when metaData is null, userMeta is never null: it is a UserMeta whose three review fields
 * are all null. A null blocked flag is read as false, so a user counts as blocked only when the
 * entity says true.
 */
fun UserEntity.toUser(): User {
    return User(
        id = id,
        firstName = firstName,
        lastName = lastName,
        email = email,
        phoneNumber = phoneNumber,
        acceptedGeneralTerms = acceptedTerms,
        acceptedPrivacyTerms = acceptedPrivacyTerms,
        phoneNumberVerified = phoneNumberVerified,
        userMeta = UserMeta(
            negativeParkingReviews = metaData?.negativeParkingReviews,
            parkingScore = metaData?.parkingScore,
            positiveParkingReviews = metaData?.positiveParkingReviews
        ),
        coinBalance = coinBalance,
        referralCode = referralCode,
        applicantId = ixsafenApplicantId,
        blocked = blocked ?: false,
        language = language,
    )
}

/**
 * The postal code is taken as stored, with its spaces already removed by toUserAddressEntity.
 * Country is always null here, and only the ISO code is upper-cased.
 */
fun UserAddressEntity.toUserAddress() = UserAddress(
    zipCode = postalCode,
    countryIsoCode = countryCode?.uppercase(),
    addition = housenumberSuffix,
    city = city,
    housenumber = housenumber,
    street = street,
    country = null
)

/**
 * The receiver may be null. A missing credit still gives a UserCredit, with amount, createdAt, id
 * and name all null, so callers get no null UserCredit from this function.
 */
fun UserCreditEntity?.toUserCredit() = UserCredit(
    amount = this?.amount,
    createdAt = this?.createdAt,
    id = this?.id,
    name = this?.name,
)

/**
 * An unrecognised or null risk string gives a profile with a null riskType, while the amount is
 * still copied.
 */
internal fun UserRiskProfileEntity.toUserRiskProfile() = UserRiskProfile(
    riskType = parseUserRiskType(riskProfile),
    amount = amount
)

/**
 * Both "waiting_for_ixsafen" and "pending" map to PENDING. Any other value, including null, gives
 * null instead of throwing, so a new server value reads as an unknown risk type.
 */
internal fun parseUserRiskType(value: String?): UserRiskType? {
    return when(value) {
        "waiting_for_ixsafen" -> UserRiskType.PENDING
        "pending" -> UserRiskType.PENDING
        "high_risk" -> UserRiskType.HIGH
        "medium_risk" -> UserRiskType.MEDIUM
        "low_risk" -> UserRiskType.LOW
        else -> null
    }
}

/**
 * This reverses toUser, but metaData is always written as a non-null UserMetaEntity. Blocked is
 * copied directly, so a null blocked that toUser turned into false comes back here as false.
 */
fun User.toUserEntity() = UserEntity(
    id = id,
    firstName = firstName,
    lastName = lastName,
    email = email,
    phoneNumber = phoneNumber,
    phoneNumberVerified = phoneNumberVerified,
    language = language,
    acceptedPrivacyTerms = acceptedPrivacyTerms,
    acceptedTerms = acceptedGeneralTerms,
    coinBalance = coinBalance,
    ixsafenApplicantId = applicantId,
    referralCode = referralCode,
    metaData = UserMetaEntity(
        negativeParkingReviews = userMeta.negativeParkingReviews,
        parkingScore = userMeta.parkingScore,
        positiveParkingReviews = userMeta.positiveParkingReviews
    ),
    blocked = blocked
)
