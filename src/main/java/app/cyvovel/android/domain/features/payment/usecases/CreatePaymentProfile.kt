/*
 * Creates a payment profile by passing every Params field unchanged to the repository's
 * createPaymentProfile and returning what it gives back. No checks or changes happen here.
 */
package app.cyvovel.android.domain.features.payment.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.payment.PaymentRepository
import app.cyvovel.android.domain.features.users.models.UserAddress
import app.cyvovel.android.domain.features.users.models.UserPaymentProfile
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileType

class CreatePaymentProfile(
    private val paymentProviderRepository: PaymentRepository
) : UseCase<UserPaymentProfile, CreatePaymentProfile.Params>() {
    override suspend fun execute(params: Params): UserPaymentProfile {
        // The arguments are positional, so their order must match the repository method's
        // parameter order.
        return paymentProviderRepository.createPaymentProfile(params.method, params.type, params.invoicingAddress, params.cardNumber, params.provider)
    }

    /**
     * Every field has a default, so Params() sends only the PERSONAL type and nulls for the rest.
     */
    data class Params(
        val method: String? = null,
        val type: UserPaymentProfileType = UserPaymentProfileType.PERSONAL,
        val invoicingAddress: UserAddress? = null,
        val cardNumber: String? = null,
        val provider: String? = null
    )
}
