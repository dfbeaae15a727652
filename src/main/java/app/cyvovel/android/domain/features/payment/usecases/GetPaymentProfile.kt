/*
 * Loads a payment profile by id and, while it is not chargeable, polls the repository again with
 * growing delays. It returns as soon as the profile is chargeable, and otherwise returns the last
 * result marked as failed.
 */
package app.cyvovel.android.domain.features.payment.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.payment.PaymentRepository
import app.cyvovel.android.domain.features.users.models.UserPaymentProfile
import kotlinx.coroutines.delay

class GetPaymentProfile(
    private val paymentProviderRepository: PaymentRepository
) : UseCase<UserPaymentProfile, GetPaymentProfile.Params>() {
    override suspend fun execute(params: Params): UserPaymentProfile {
        // load payment profile
        var paymentProfile = paymentProviderRepository.getPaymentProfile(params.id)
        // A null chargeable counts as not chargeable.
        if (paymentProfile.chargeable == true) {
            return paymentProfile
        }
        // The delays are 1500, 3000 and 4500 ms, so three misses wait 9000 ms in total.
        for (i in 1..3) {
            delay(i * 1500L)
            paymentProfile = paymentProviderRepository.getPaymentProfile(params.id)
            // Even with retryAllowed false, one 1500 ms wait and one refetch happen before this
            // returns.
            if (paymentProfile.chargeable == true || !params.retryAllowed) {
                return paymentProfile
            }
        }
        // still not chargeable after all retries
        return paymentProfile.copy(status = "failed_on_retry")
    }

    /**
     * The failed status is set only when retryAllowed is true.
     */
    data class Params(
        val id: String,
        val retryAllowed: Boolean
    )
}
