/*
 * Returns a cold flow of chargeable payment profiles. Nothing runs until the flow is collected.
 * Unless fromCloud is set, it may first emit the getPaymentProfiles(false) result, then it always
 * emits the getPaymentProfiles(true) result. A collector therefore sees one or two lists.
 */
package app.cyvovel.android.domain.features.payment.usecases

import app.cyvovel.android.data.common.CheckDatabase
import app.cyvovel.android.data.features.payment.mapper.PaymentToDbMapper
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.payment.PaymentRepository
import app.cyvovel.android.domain.features.users.models.UserPaymentProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetUserPaymentProfiles(
    private val checkPaymentRepository: PaymentRepository,
    private val paymentToDbMapper: PaymentToDbMapper,
    private val checkDatabase: CheckDatabase
) : UseCase<Flow<List<UserPaymentProfile>>, GetUserPaymentProfiles.Params>() {
    override suspend fun execute(params: Params): Flow<List<UserPaymentProfile>> {
        return flow {

            // A failure on this first read is printed and skipped, so the second read still runs.
            if (!params.fromCloud) {
                try {
                    val paymentProfilesLocal = checkPaymentRepository
                        .getPaymentProfiles(false)
                        .filter { it.chargeable == true }
                    // An empty first result is not emitted, so it cannot replace content with an
                    // empty list before the second read.
                    if (paymentProfilesLocal.isNotEmpty()) {
                        emit(paymentProfilesLocal)
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }

            // Errors here are not caught and reach the collector.
            val paymentMethods = checkPaymentRepository
                .getPaymentProfiles(true)
                .filter { it.chargeable == true }
            // This list is emitted even when empty, and it is always the last value.
            emit(paymentMethods)
        }
    }

    class Params(val fromCloud: Boolean = false)
}
