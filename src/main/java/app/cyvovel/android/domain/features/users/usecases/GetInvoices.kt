/*
 * Returns a cold flow that emits locally cached invoices mapped to Transaction, then emits a list
 * fetched from the cloud and rewrites the cache with it; each collection repeats this whole
 * sequence.
 */
package app.cyvovel.android.domain.features.users.usecases

import androidx.compose.runtime.internal.StabilityInferred

import app.cyvovel.android.data.common.CheckDatabase
import app.cyvovel.android.data.features.invoices.InvoiceToDbMapper
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.payment.PaymentRepository
import app.cyvovel.android.domain.features.users.models.Transaction

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

@StabilityInferred(parameters = 0)
class GetInvoices(
    private val paymentRepository: PaymentRepository,
    private val database: CheckDatabase,
    private val mapper: InvoiceToDbMapper
) : UseCase<Flow<List<Transaction>>, GetInvoices.Params>() {
    override suspend fun execute(params: Params): Flow<List<Transaction>> {
        return flow {
            // A null result skips the cached emission, but an empty list is still emitted.
            database.invoicesDao.getAll()?.let { invoices ->
                emit(
                    invoices.map { invoice ->
                        mapper.toTransaction(invoice)
                    }
                )
            }
            val invoices = paymentRepository.getInvoices(fromCloud = true)
            emit(invoices)
            // cache
            database.invoicesDao.deleteAll()
            // Rows are inserted one invoice per insertAll call.
            invoices.map { invoice ->
                database.invoicesDao.insertAll(arrayOf(mapper.map(invoice)))
            }
        }
    }

    @StabilityInferred(parameters = 0)
    class Params
}
