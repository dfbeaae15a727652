/*
 * Passes a payment profile id and a new user address straight to the payment repository's update
 * call, and returns its Boolean result unchanged without checks of its own.
 */
package app.cyvovel.android.domain.features.payment.usecases

import app.cyvovel.android.data.features.payment.CheckPaymentRepositoryImpl
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.users.models.UserAddress

class UpdatePaymentMethodAddressUseCase(private val checkPaymentRepositoryImpl: CheckPaymentRepositoryImpl) :
    UseCase<Boolean, UpdatePaymentMethodAddressUseCase.Params>() {

    data class Params(val profileId: String, val newAddress: UserAddress)

    override suspend fun execute(params: Params): Boolean {
        return checkPaymentRepositoryImpl.updatePaymentProfileAddress(params.profileId, params.newAddress)
    }

}
