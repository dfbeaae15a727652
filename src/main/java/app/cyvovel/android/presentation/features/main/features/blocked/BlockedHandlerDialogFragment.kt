/*
 * Dialog fragment that shows an outstanding transaction and lets the user pick how to settle it.
 * On every resume it asks BlockedHandlerViewModel to refresh with requestId and enterpriseId from
 * the navigation args, and onViewCreated subscribes to the view model's streams. A transaction
 * fills the message and wires a click that offers two options, each sent back to the view model
 * with that transaction. An outstanding type opens a dialog whose button closes this screen; PDF
 * and success URLs open externally, and failures become messages.
 */
package app.cyvovel.android.presentation.features.main.features.blocked

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.cyvovel.android.databinding.FragmentBlockedHandlerDialogBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.Transaction
import app.cyvovel.android.domain.features.users.models.TransactionType
import app.cyvovel.android.presentation.common.base.BaseDialogFragment
import app.cyvovel.android.presentation.common.base.binding
import app.cyvovel.android.presentation.common.base.showFailureMessage
import app.cyvovel.android.presentation.common.base.showMessage
import extensions.collect
import app.cyvovel.android.presentation.common.ext.formatString
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.openPdf
import app.cyvovel.android.presentation.common.ext.openUrl
import extensions.resolveString
import app.cyvovel.android.presentation.common.ext.showDialog
import app.cyvovel.android.presentation.common.ext.showOptionsDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

class BlockedHandlerDialogFragment : BaseDialogFragment() {

    /**
     * Koin supplies the view model, scoped to this fragment.
     */
    private val viewModel: BlockedHandlerViewModel by viewModel()

    // Cleared automatically when the view is destroyed
    private var binding: FragmentBlockedHandlerDialogBinding? by binding()
    private val args: BlockedHandlerDialogFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBlockedHandlerDialogBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    /**
     * Refresh runs on every resume, not only on first creation, so returning from an opened PDF or
     * URL reloads data with the same nav args.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onResumed()
        viewModel.refresh(args.requestId, args.enterpriseId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewModel) {
            observe(isLoading, ::handleLoadingState)
            observe(transaction, ::handleOutstandingPaymentData)
            observe(outstandingType, ::handlePaymentValidationData)
            observe(pdfUrl, ::handleOpenPdfData)
            observe(successUrl, ::handleOpenUrlData)
            // Failures go through collect rather than observe; each emitted Failure reaches
            // handleFailure.
            collect(failure, ::handleFailure)
        }
    }

    /**
     * The view model's two failure objects get their own string resources; any other Failure falls
     * back to the generic failure message.
     */
    private fun handleFailure(failure: Failure) {
        when (failure) {
            BlockedHandlerViewModel.FirstFailure -> requireActivity().showMessage(resolveString(2132018352))
            BlockedHandlerViewModel.SecondFailure -> requireActivity().showMessage(resolveString(2132018357))
            else -> requireActivity().showFailureMessage(failure)
        }
    }

    private fun handleLoadingState(isLoading: Boolean?) {
        // Both null and false hide the loader; only true shows it.
        binding?.content?.loadingView?.visibility = if (isLoading == true) View.VISIBLE else View.GONE
        binding?.content?.loadingView?.setLoading(isLoading == true)
    }

    private fun handleOpenPdfData(pdfUrl: String?) {
        // A null emission is ignored, so clearing the value opens nothing.
        pdfUrl?.let { requireContext().openPdf(it) }
    }

    private fun handleOpenUrlData(url: String?) {
        url?.let { requireContext().openUrl(it) }
    }

    private fun handleOutstandingPaymentData(transaction: Transaction?) {
        // Stops when there is no transaction, or when it has neither an amount nor an outstanding
        // state; an amount alone is enough to continue.
        if (transaction == null || (transaction.amountOrNull() == null && !transaction.isOutstanding())) return

        // Only CHARGEBACK and SINGLE_PAYMENT yield a message id plus two option ids; any other
        // type leaves the view unchanged.
        val (clickAction, optionOne, optionTwo) = when (transaction.type) {
            TransactionType.CHARGEBACK -> Triple(2132018353, 2132018356, 2132018355)
            TransactionType.SINGLE_PAYMENT -> Triple(2132018358, 2132018361, 2132018360)
            else -> return
        }

        // formatString fills the "amount" placeholder with transaction.amount.
        val placeholders = linkedMapOf("amount" to transaction.amount)
        binding?.content?.message?.text = formatString(clickAction, placeholders)

        // Each new transaction replaces the listener, so both options act on the transaction
        // captured here.
        binding?.content?.root?.setOnClickListener {
            requireContext().showOptionsDialog(
                resolveString(optionOne) to { viewModel.onFirstOption(transaction) },
                resolveString(optionTwo) to { viewModel.onSecondOption(transaction) }
            )
        }
    }

    private fun handlePaymentValidationData(type: TransactionType?) {
        if (type == null) return

        // The type selects the dialog title; types with no title show no dialog.
        val message = when (type) {
            TransactionType.CHARGEBACK -> 2132018354
            TransactionType.SINGLE_PAYMENT -> 2132018359
            else -> null
        }

        if (message != null) {
            // The button pops the back stack only while the fragment is still added, since the
            // dialog can outlive it.
            requireContext().showDialog(
                title = resolveString(message),
                buttonText = resolveString(2132017569),
                onAction = { if (isAdded) findNavController().popBackStack() }
            )
        }
    }
}
