/*
 * Drives a screen shown to a user who owes money or is blocked, turning UI events into state
 * changes and one-off effects. On screen start it loads outstanding transactions, takes the first
 * one and reads the user's blocked flag, then reduces the state into either INVOICE or BLOCKED
 * mode, with texts supplied by stateProvider. The pay and review-PDF actions later read the
 * transaction saved in state. CHARGEBACK and INVOICE types go to the invoice use cases, and every
 * other type goes to the generic payment ones; the result is emitted as a Pay or OpenPdf effect.
 * Every failure passes through one handler that logs it, then chooses a message.
 */
package app.cyvovel.android.presentation.features.main.features.blocked

import androidx.lifecycle.MutableLiveData
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.payment.usecases.GetOutstandingTransactions
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.PaymentStatus
import app.cyvovel.android.domain.features.users.models.Transaction
import app.cyvovel.android.domain.features.users.models.TransactionType
import app.cyvovel.android.domain.features.users.usecases.GetInvoicePaymentLink
import app.cyvovel.android.domain.features.users.usecases.GetInvoicePdf
import app.cyvovel.android.domain.features.users.usecases.GetPaymentLink
import app.cyvovel.android.domain.features.users.usecases.GetPaymentPdf
import app.cyvovel.android.domain.features.users.usecases.GetPaymentValidation
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.errorMessage
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * networkBlockedData is a shared flag read only by handleFailure; when it holds true, connection
 * failures are kept from the user.
 */
class BlockedHandlerViewModel(
    private val tracking: Tracking,
    private val getOutstandingTransactions: GetOutstandingTransactions,
    private val getInvoicePdf: GetInvoicePdf,
    private val getPaymentPdf: GetPaymentPdf,
    private val getPaymentLink: GetPaymentLink,
    private val getPaymentInvoiceLink: GetInvoicePaymentLink,
    private val getPaymentValidation: GetPaymentValidation,
    private val networkBlockedData: MutableLiveData<Boolean>,
    private val stateProvider: BlockedHandlerStateProvider,
    private val userRepository: UserRepository
) : BaseViewModel<BlockedHandlerContract.Event, BlockedHandlerContract.State, BlockedHandlerContract.Effect>() {

    /**
     * Selects which set/clear pair on stateProvider setLoading toggles, so the PDF and payment
     * loading indicators stay independent.
     */
    private enum class LoadingSource {
        PDF,
        PAYMENT
    }

    override fun createInitialState(): BlockedHandlerContract.State = BlockedHandlerContract.State()

    /**
     * Only OnScreenStarted fills outstandingTransactionData. Until that load succeeds, pay, review
     * and validation checks find null and do nothing.
     */
    override fun handleEvent(event: BlockedHandlerContract.Event) {
        when (event) {
            BlockedHandlerContract.Event.OnScreenStarted -> requestBlockType()
            BlockedHandlerContract.Event.ShowChooserPopup -> showChooserPopup()
            BlockedHandlerContract.Event.OnReviewPdfClicked -> onReviewPdfClicked()
            BlockedHandlerContract.Event.OnPayClicked -> onPayClicked()
            BlockedHandlerContract.Event.OnContactSupportClicked -> onContactSupportClicked()
        }
    }

    /**
     * Callable from outside the event flow. It returns silently unless a transaction with both a
     * type and an id is stored. A failure emits no effect, and any status other than PAID is
     * ignored.
     */
    fun checkIfUserUnblocked() {
        val transactionType = currentState.outstandingTransactionData?.transactionType ?: return
        val transactionId = currentState.outstandingTransactionData?.id ?: return
        getPaymentValidation(
            GetPaymentValidation.Params(
                transaction = Transaction(
                    id = transactionId,
                    paymentLinkAvailable = false,
                    transactionType = transactionType
                )
            ),
            onResult = {
                it.fold(
                    fnL = {},
                    fnR = { status ->
                        if (status == PaymentStatus.PAID) {
                            // The label comes from stateProvider for the stored type, so the
                            // notice names the kind of transaction that was settled.
                            sendEffect {
                                BlockedHandlerContract.Effect.NotifyPaymentValidation(
                                    with(stateProvider) { getTransactionTypeLabel(transactionType) }
                                )
                            }
                        }
                    }
                )
            }
        )
    }

    /**
     * Tracking runs first, so even failures suppressed below are still logged.
     */
    private fun handleFailure(failure: Failure) {
        tracking.error(failure)

        when (failure) {
            is Failure.NetworkConnection -> {
                // Only an explicit true suppresses the error. A null or false value lets the
                // connection failure fall through to the message selection.
                if (networkBlockedData.value == true) {
                    // connection failures are not shown while the network is flagged as blocked
                    return
                }
            }

            else -> Unit
        }

        // Messages are chosen in order: a feature-specific text from stateProvider, then the
        // generic errorMessage, then the failure's own message, with null becoming an empty
        // string. For example, a failure that stateProvider maps to null but that has a generic
        // message shows the generic one.
        val featureFailureMessage = with(stateProvider) { getFailureMessage(failure) }
        val defaultMessage = failure.errorMessage()
        when {
            featureFailureMessage != null ->
                sendEffect { BlockedHandlerContract.Effect.ShowError(featureFailureMessage) }
            defaultMessage != null ->
                sendEffect { BlockedHandlerContract.Effect.ShowError(defaultMessage) }
            else ->
                sendEffect { BlockedHandlerContract.Effect.ShowError(failure.message.orEmpty()) }
        }
    }

    /**
     * Passed as the loading callback to the use cases. A true value calls the matching set method,
     * and false calls the clear method.
     */
    private fun setLoading(isLoading: Boolean, loadingSource: LoadingSource) {
        when (loadingSource) {
            LoadingSource.PDF -> with(stateProvider) { if (isLoading) setPdfLoading() else clearPdfLoading() }
            LoadingSource.PAYMENT -> with(stateProvider) { if (isLoading) setPaymentLinkLoading() else clearPaymentLinkLoading() }
        }
    }

    private fun onContactSupportClicked() {
        viewModelScope.launch {
            // The repository is read on the IO dispatcher. The effect is then sent back on the
            // coroutine's original context.
            val userId = withContext(Dispatchers.IO) { userRepository.getUser().id }
            sendEffect { BlockedHandlerContract.Effect.ContactSupport(userId) }
        }
    }

    private fun onPayClicked() {
        // run passes the stored transaction as the argument. A null transaction means no request
        // is made.
        currentState.outstandingTransactionData?.run(::requestPaymentLink)
    }

    private fun onReviewPdfClicked() {
        currentState.outstandingTransactionData?.run(::requestPaymentPdf)
    }

    private fun requestBlockType() {
        getOutstandingTransactions(UseCase.None(), onResult = {
            it.fold(
                fnL = { failure -> handleFailure(failure) },
                fnR = { transactions ->
                    viewModelScope.launch {
                        // A null list is treated as empty, and only the first outstanding
                        // transaction drives the screen.
                        val outstandingTransaction = transactions.orEmpty().firstOrNull()
                        val isBlocked = withContext(Dispatchers.IO) { userRepository.getUser().blocked } // the store is read off the main thread
                        // With a transaction, the texts reflect the repository's blocked flag.
                        // Without one, the BLOCKED branch passes true whatever the flag says.
                        if (outstandingTransaction != null) {
                            reduceState {
                                copy(
                                    mode = BlockedHandlerContract.Mode.INVOICE,
                                    titleText = with(stateProvider) { this@BlockedHandlerViewModel.getBlockedTitle(isBlocked) },
                                    messageText = with(stateProvider) { this@BlockedHandlerViewModel.getBlockedMessage(outstandingTransaction, isBlocked) },
                                    viewButtonText = with(stateProvider) { this@BlockedHandlerViewModel.getPayButtonText(outstandingTransaction) },
                                    payButtonText = with(stateProvider) { this@BlockedHandlerViewModel.getInvoiceMessage(outstandingTransaction) },
                                    outstandingTransactionData = outstandingTransaction
                                )
                            }
                        } else {
                            // copy leaves the other fields as they were, so
                            // outstandingTransactionData keeps any earlier value rather than being
                            // cleared.
                            reduceState {
                                copy(
                                    mode = BlockedHandlerContract.Mode.BLOCKED,
                                    titleText = with(stateProvider) { this@BlockedHandlerViewModel.getBlockedTitle(true) },
                                    messageText = with(stateProvider) { this@BlockedHandlerViewModel.getBlockedMessage(null, true) }
                                )
                            }
                        }
                    }
                }
            )
        })
    }

    private fun requestPaymentLink(transaction: Transaction?) {
        if(transaction == null) return
        // Chargebacks and invoices are paid by id through the invoice-link use case. All other
        // types hand the whole transaction to GetPaymentLink.
        if (transaction.transactionType == TransactionType.CHARGEBACK
            || transaction.transactionType == TransactionType.INVOICE
        ) {
            // A missing id is sent as an empty string rather than stopping the request.
            getPaymentInvoiceLink(GetInvoicePaymentLink.Params(transaction.id.orEmpty()),
                { isLoading -> setLoading(isLoading, LoadingSource.PAYMENT) },
                onResult = { result ->
                    result.fold(
                        fnL = { failure -> handleFailure(failure) },
                        fnR = { paymentLink -> sendEffect { BlockedHandlerContract.Effect.Pay(paymentLink!!) } }
                    )
                })
        } else {
            getPaymentLink(GetPaymentLink.Params(transaction),
                { isLoading -> setLoading(isLoading, LoadingSource.PAYMENT) },
                onResult = { result ->
                    result.fold(
                        fnL = { failure -> handleFailure(failure)},
                        fnR = { paymentLink ->
                            sendEffect { BlockedHandlerContract.Effect.Pay(paymentLink!!) }
                        }
                    )
                })
        }
    }

    private fun requestPaymentPdf(transaction: Transaction?) {
        if(transaction == null) return
        // The PDF loading flag is raised both in stateProvider and in state before the request
        // starts. The use case's own loading callback then toggles the stateProvider flag again
        // through setLoading.
        with(stateProvider) { setPdfLoading() }
        reduceState { copy(isPdfLoading = true) }
        if (transaction.transactionType == TransactionType.CHARGEBACK
            || transaction.transactionType == TransactionType.INVOICE
        ) {
            // For invoice-style types, paymentItemId is preferred. If it is null, the transaction
            // id is used instead, and a null id becomes an empty string.
            getInvoicePdf(GetInvoicePdf.Params(transaction.paymentItemId ?: transaction.id.orEmpty()),
                { isLoading -> setLoading(isLoading, LoadingSource.PDF) },
                onResult = { result ->
                    result.fold(
                        fnL = { failure -> handleFailure(failure) },
                        fnR = { invoiceUrl -> sendEffect { BlockedHandlerContract.Effect.OpenPdf(invoiceUrl!!) } }
                    )
                })
        } else {
            getPaymentPdf(GetPaymentPdf.Params(transaction),
                { isLoading -> setLoading(isLoading, LoadingSource.PDF) },
                onResult = { result ->
                    result.fold(
                        fnL = { failure -> handleFailure(failure) },
                        fnR = { pdfUrl -> sendEffect { BlockedHandlerContract.Effect.OpenPdf(pdfUrl!!) } }
                    )
                })
        }
    }

    /**
     * Only sets the flag to true; this class never sets it back to false.
     */
    private fun showChooserPopup() {
        reduceState { copy(isChooserPopupShown = true) }
    }

    /**
     * These are singleton FeatureFailure subtypes, so a when branch can match each one by
     * identity.
     */
    object SinglePaymentError : Failure.FeatureFailure()
    object ValidationError : Failure.FeatureFailure()
    object ChargebackError : Failure.FeatureFailure()
}
