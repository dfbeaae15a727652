/*
 * Loads the user's invoices and turns them into presentation models for the screen through
 * LiveData. It also sends one-shot events for a PDF URL, a payment link and a paid-invoice
 * confirmation. Each request calls a domain use case and folds the result either into
 * reportFailure or into a posted value. The invoice list is posted twice: first with the reminder
 * fees already stored on each transaction, then again after each open invoice is fetched on its
 * own for its current fee.
 */
package app.cyvovel.android.presentation.features.account.invoices

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.PaymentStatus
import app.cyvovel.android.domain.features.users.models.Transaction
import app.cyvovel.android.domain.features.users.usecases.GetInvoice
import app.cyvovel.android.domain.features.users.usecases.GetInvoicePaymentLink
import app.cyvovel.android.domain.features.users.usecases.GetInvoicePdf
import app.cyvovel.android.domain.features.users.usecases.GetInvoices
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class InvoicesViewModel constructor(
    private val getInvoices: GetInvoices,
    private val getInvoicePdf: GetInvoicePdf,
    private val getInvoice: GetInvoice,
    private val getInvoicePaymentLink: GetInvoicePaymentLink,
    private val stateProvider: InvoicesStateProvider
) : BaseViewModel() {

    val invoicesLiveData = MutableLiveData<List<InvoicesContract.InvoicePresentation>>()
    /**
     * Receives the PDF URL, or an empty string when the use case reports EmptyResultError.
     */
    val urlEvent = SingleLiveEvent<String>()
    val paymentLinkEvent = SingleLiveEvent<String>()
    /**
     * Holds a localized title and message pair, posted only when a checked invoice turns out to be
     * PAID.
     */
    val verificationEvent = SingleLiveEvent<Pair<String, String>>()

    /**
     * A null id is sent as an empty string, and the loading indicator follows the use case's
     * stateListener.
     */
    fun requestPaymentLink(invoiceId: String?) {
        getInvoicePaymentLink.invoke(
            GetInvoicePaymentLink.Params(invoiceId ?: ""),
            stateListener = { isLoading(it) }
        ) {
            it.fold({ failure -> reportFailure(failure) }, { link -> paymentLinkEvent.postValue(link) })
        }
    }

    fun requestInvoiceVerification(invoiceId: String) {
        getInvoice.invoke(GetInvoice.Params(invoiceId)) {
            it.fold({ failure -> reportFailure(failure) }) { invoice ->
                if (invoice?.status == PaymentStatus.PAID) {
                    verificationEvent.postValue(
                        Pair(
                            localizedStringById(R.string.invoices_verify_paid_title),
                            localizedStringById(R.string.invoices_verify_paid_message)
                        )
                    )
                }
            }
        }
    }

    fun requestInvoiceUrl(invoice: Transaction?) {
        getInvoicePdf.invoke(
            GetInvoicePdf.Params(invoice?.id ?: ""),
            stateListener = { isLoading(it) }
        ) {
            it.fold({ failure ->
                if (failure is Failure.EmptyResultError) {
                    urlEvent.postValue("")
                }
                reportFailure(failure)
            }, { url -> urlEvent.postValue(url) })
        }
    }

    fun requestInvoices() {
        isLoading(true)
        launchLoading {
            // distinctUntilChanged skips emissions equal to the previous list. catch hides the
            // loading state and reports the failure when the upstream flow fails.
            getInvoices.execute(GetInvoices.Params()).distinctUntilChanged().catch {
                isLoading(false)
                reportFailure(Failure.UnknownError())
            }.collect {
                // An empty result is reported as NoInvoicesError instead of being shown as an
                // empty list.
                if (it.isEmpty()) {
                    reportFailure(NoInvoicesError)
                    isLoading(false)
                } else {
                    // Show the list right away, then again with reminder fees fetched for open invoices
                    showInvoices(it, false)
                    showInvoices(it, true)
                    isLoading(false)
                }
            }
        }
    }

    /**
     * Turns the callback-based GetInvoice into a suspend call. A failure resumes with the
     * failure's cause, or with a Throwable built from its message, so the exception is thrown out
     * of showInvoices. A null transaction or fee gives 0.
     */
    private suspend fun getReminderFees(invoiceId: String): Int {
        return suspendCoroutine { cont ->
            getInvoice.invoke(GetInvoice.Params(invoiceId)) {
                it.fold({ failure ->
                    cont.resumeWithException(
                        failure.cause ?: Throwable(failure.message)
                    )
                }) { transaction ->
                    cont.resume(transaction?.reminderFee?.amount ?: 0)
                }
            }
        }
    }

    private suspend fun showInvoices(invoices: List<Transaction>, isRequestFullInfo: Boolean) {
        // For example, statuses DRAFT, OPEN, PAID and null keep only OPEN and PAID. When
        // isRequestFullInfo is true, each OPEN invoice waits for its own fee request in turn
        // before the list is built.
        val list = invoices.filter { it.status !in arrayOf(PaymentStatus.DRAFT, null) }.map { transaction ->
            val fees = if (transaction.status == PaymentStatus.OPEN && isRequestFullInfo) {
                getReminderFees(transaction.id ?: "")
            } else {
                transaction.reminderFee?.amount ?: 0
            }
            stateProvider.createPresentation(transaction, fees)
        }
        // The list is posted only after every fee lookup has finished, so one slow invoice request
        // delays the whole update.
        viewModelScope.launch(Dispatchers.Main) {
            invoicesLiveData.postValue(list)
        }
    }

    object InvoiceVerificationError : Failure.FeatureFailure()

    object NoInvoicesError : Failure.FeatureFailure()
}
