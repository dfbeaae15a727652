/*
 * Maps a payment profile to the UserAddress that its invoicing fields describe.
 */
package app.cyvovel.android.data.common.mapper

import app.cyvovel.android.domain.features.users.models.UserAddress
import app.cyvovel.android.domain.features.users.models.UserPaymentProfile

/**
 * The invoicing address that a payment profile carries.
 */
class PaymentProfileToAddressMapper : Mapper<UserPaymentProfile, UserAddress> {
    /**
     * Copies the address fields one by one; houseNumber becomes housenumber and countryCode
     * becomes countryIsoCode, while the rest keep their names.
     */
    override fun map(input: UserPaymentProfile): UserAddress = UserAddress(
        companyName = input.companyName,
        zipCode = input.zipCode,
        housenumber = input.houseNumber,
        addition = input.addition,
        street = input.street,
        city = input.city,
        country = input.country,
        countryIsoCode = input.countryCode,
    )
}
