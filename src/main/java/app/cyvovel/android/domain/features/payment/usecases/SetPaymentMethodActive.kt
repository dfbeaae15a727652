/*
 * Passes the id and active flag to activatePaymentProfile on the repository implementation and
 * returns its Boolean result unchanged.
 */
package app.cyvovel.android.domain.features.payment.usecases

import app.cyvovel.android.data.features.payment.CheckPaymentRepositoryImpl
import app.cyvovel.android.domain.common.UseCase

class SetPaymentMethodActive(
    private val checkPaymentRepositoryImpl: CheckPaymentRepositoryImpl
) : UseCase<Boolean, SetPaymentMethodActive.Params>() {
    override suspend fun execute(params: Params): Boolean {
        return checkPaymentRepositoryImpl.activatePaymentProfile(params.id, params.active)
    }

    data class Params(
        val id: String,
        val active: Boolean
    )
}
