/*
 * Converts payment data between the data layer's entities and the domain models. Raw method
 * strings become UserPaymentProfileMethod values, and the same parser feeds the entity-to-model
 * mapping. Domain inputs are packed into a request entity for creating a profile.
 */
package app.cyvovel.android.domain.features.payment

import app.cyvovel.android.data.features.user.datasource.entities.UserPaymentProfileEntity
import app.cyvovel.android.data.features.user.datasource.entities.UserPaymentProfileRequestEntity
import app.cyvovel.android.domain.features.users.models.UserAddress
import app.cyvovel.android.domain.features.users.models.UserPaymentProfile
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileMethod
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileType

import java.text.SimpleDateFormat

/**
 * Matching is case-sensitive, so "PayPal" or null gives null. Three separate strings all map to
 * SEPA_DEBIT, so the original string cannot be recovered from the result.
 */
fun parsePaymentMethod(value: String?): UserPaymentProfileMethod? = when(value) {
    "creditcard" -> UserPaymentProfileMethod.CREDITCARD
    "paypal" -> UserPaymentProfileMethod.PAYPAL
    "directdebit" -> UserPaymentProfileMethod.SEPA_DEBIT
    "sofort" -> UserPaymentProfileMethod.SEPA_DEBIT
    "ideal" -> UserPaymentProfileMethod.SEPA_DEBIT
    "nsbc" -> UserPaymentProfileMethod.NSBC
    "shuttel" -> UserPaymentProfileMethod.SHUTTEL
    else -> null
}

/**
 * The method is compared to "NSBC" ignoring case. For NSBC the card number goes in nsCardNumber;
 * for any other method, null included, it goes in thirdPartyToken. The type is sent lowercased, so
 * BUSINESS becomes "business", and the country code is uppercased.
 */
fun toRequestEntity(
    method: String?,
    type: UserPaymentProfileType,
    invoiceAddress: UserAddress?,
    cardNumber: String?,
    provider: String?
) = UserPaymentProfileRequestEntity(
    nsCardNumber = if (method.equals("NSBC", ignoreCase = true)) cardNumber else null,
    thirdPartyToken = if (method.equals("NSBC", ignoreCase = true)) null else cardNumber,
    method = method,
    type = type.name.lowercase(),
    companyName = invoiceAddress?.companyName,
    postcode = invoiceAddress?.zipCode,
    number = invoiceAddress?.housenumber,
    suffix = invoiceAddress?.addition,
    street = invoiceAddress?.street,
    city = invoiceAddress?.city,
    countryCode = invoiceAddress?.countryIsoCode?.uppercase(),
    provider = provider,
)


/**
 * The PayPal email is kept only when the method parses to PAYPAL. Only the exact string "business"
 * gives BUSINESS; anything else, null included, gives PERSONAL.
 */
fun UserPaymentProfileEntity.toUserPaymentProfile(): UserPaymentProfile {
    // The pattern has no zone, so parsing uses the device's default time zone. A date string that
    // does not match makes parse throw ParseException.
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
    // The method is parsed once, then used both for the email check and for the mapped method
    // field.
    val method = parsePaymentMethod(this.method)
    return UserPaymentProfile(
        active = this.default,
        brand = this.provider,
        last4 = this.last4?.uppercase(),
        email = this.paypalEmail.takeIf { method == UserPaymentProfileMethod.PAYPAL },
        type = if (this.type == "business") UserPaymentProfileType.BUSINESS else  UserPaymentProfileType.PERSONAL,
        status = this.status,
        chargeable = this.verified,
        createdAt = this.createdAt?.let { simpleDateFormat.parse(it) },
        setupUrl = this.confirmationUrl,
        id = this.id,
        method = method,
        companyName = this.companyName,
        zipCode = this.zipCode,
        houseNumber = this.houseNumber,
        addition = this.addition,
        street = this.street,
        city = this.city,
        countryCode = this.countryCode
    )
}
