/*
 * Flattens a UserPaymentProfile domain object into a PaymentProfileDb row, copying card,
 * billing-address and setup fields one to one.
 */
package app.cyvovel.android.data.features.payment.mapper

import app.cyvovel.android.data.common.mapper.Mapper
import app.cyvovel.android.data.features.payment.PaymentProfileDb
import app.cyvovel.android.domain.features.users.models.UserPaymentProfile

class PaymentToDbMapper : Mapper<UserPaymentProfile, PaymentProfileDb> {
    /**
     * Only id and createdAt are transformed, with createdAt stored as its time value or null;
     * every other field passes through unchanged, so a field added to either type needs a matching
     * line here.
     */
    override fun map(input: UserPaymentProfile): PaymentProfileDb {
        // A null id is stored as an empty string, so every profile without an id shares that one
        // id.
        return PaymentProfileDb(
            id = input.id ?: "",
            brand = input.brand,
            active = input.active,
            chargeable = input.chargeable,
            status = input.status,
            expirationMonth = input.expirationMonth,
            expirationYear = input.expirationYear,
            createdAt = input.createdAt?.time,
            last4 = input.last4,
            email = input.email,
            referenceId = input.referenceId,
            setupUrl = input.setupUrl,
            method = input.method,
            type = input.type,
            companyName = input.companyName,
            zipCode = input.zipCode,
            houseNumber = input.houseNumber,
            addition = input.addition,
            street = input.street,
            city = input.city,
            country = input.country,
            countryCode = input.countryCode
        )
    }
}
