/*
 * Shows the user's invoices in a list, opens an invoice document or a payment page on tap, and can
 * start verification of one invoice passed in the navigation arguments. Row clicks go from the
 * adapter callbacks to the invoices view model, whose live data and events then drive the list,
 * loader, empty state, snackbars, dialogs and external PDF or browser views. Invoices are
 * requested again on every resume. Once the title is laid out, its vertical bounds are sent to the
 * account view model shared with the activity.
 */
package app.cyvovel.android.presentation.features.account.invoices

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.cyvovel.android.R
import app.cyvovel.android.databinding.LayoutBasicRecyclerBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.Transaction
import app.cyvovel.android.presentation.common.adapters.BasicRecyclerRowAdapter
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.base.showSnackbar
import app.cyvovel.android.presentation.common.ext.fadeIn
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.observeFailure
import app.cyvovel.android.presentation.common.ext.openCustomTab
import app.cyvovel.android.presentation.common.ext.openPdf
import app.cyvovel.android.presentation.common.ext.showDialog
import app.cyvovel.android.presentation.features.account.AccountViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class InvoicesFragment : BaseFragment() {

    private val args: InvoicesFragmentArgs by navArgs()

    /**
     * Scoped to the activity through Koin, so the bounds posted by reportTextBounds reach other
     * screens using the same instance.
     */
    val accountViewModel by sharedViewModel<AccountViewModel>()
    val invoicesViewModel by viewModel<InvoicesViewModel>()

    /**
     * Cleared when the view is destroyed, which is why every access goes through a safe call.
     */
    private var binding: LayoutBasicRecyclerBinding? by autoClearOnDestroyValue()

    /**
     * Assigned in onViewCreated before the observers are registered, so handleInvoicesData never
     * sees it uninitialised.
     */
    private lateinit var adapter: BasicRecyclerRowAdapter<Transaction>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutBasicRecyclerBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onResume() {
        super.onResume()
        tracking.trackEvent(TrackingEvent.invoicesOverviewScreen)
        // Runs on each resume, so the list is fetched again when the user comes back from an
        // opened tab or PDF.
        invoicesViewModel.requestInvoices()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.basicRecyclerTitle?.text = localizedStringById(R.string.invoices_title)

        adapter = BasicRecyclerRowAdapter(
            requireContext(),
            object : BasicRecyclerRowAdapter.ItemAdapterCallbacks<Transaction> {
                override fun onItemClick(model: BasicRecyclerRowAdapter.ItemViewModel<*>) {
                    // A row item that is not a Transaction is passed on as null.
                    invoicesViewModel.requestInvoiceUrl(model.item as? Transaction)
                    tracking.trackEvent(TrackingEvent.invoicesOverviewDetailCta)
                }

                // Pay button of an unpaid invoice row
                override fun onItemActionClick(model: BasicRecyclerRowAdapter.ItemViewModel<*>) {
                    invoicesViewModel.requestPaymentLink((model.item as? Transaction)?.id)
                }
            })

        binding?.basicRecycler?.itemAnimator = null
        binding?.basicRecycler?.adapter = adapter
        binding?.basicRecycler?.layoutManager = LinearLayoutManager(activity)
        binding?.basicRecycler?.isNestedScrollingEnabled = false
        binding?.basicRecyclerEmptyState?.emptyStateText?.text = localizedStringById(R.string.invoices_empty_label)

        binding?.basicRecyclerTitle?.fadeIn()
        // Posting defers the measurement until after layout; reading top and height earlier could
        // give zeros.
        binding?.basicRecyclerTitle?.let { titleView -> titleView.post { reportTextBounds(titleView) } }

        invoicesViewModel.run {
            observe(urlEvent) { handleInvoiceUrlData(it) }
            observe(invoicesLiveData) { handleInvoicesData(it) }
            observe(loadingLiveData) { handleLoadingState(it) }
            observe(paymentLinkEvent) { handleInvoiceLinkData(it) }
            observe(verificationEvent) { handleGeneralMessageData(it) }

            // Null failures are dropped; non-null ones go to handleFailure.
            observeFailure(failureEvent) { it?.let(::handleFailure) }
        }

        val invoiceId = args.invoiceId
        // Verification starts only when an id is present and the action is exactly "verify"; a
        // missing id or any other action does nothing.
        if (invoiceId != null && args.invoiceAction == "verify") {
            invoicesViewModel.requestInvoiceVerification(invoiceId)
        }
    }

    private fun handleFailure(failure: Failure) {
        when (failure) {
            is InvoicesViewModel.NoInvoicesError -> {
                binding?.basicRecycler?.visibility = View.GONE
                binding?.basicRecyclerEmptyState?.root?.visibility = View.VISIBLE
            }
            is Failure.ServerError ->
                activity?.showSnackbar(localizedStringById(R.string.invoices_error))
            else -> activity?.showFailure(failure)
        }
    }

    private fun handleLoadingState(isLoading: Boolean?) {
        // A null value changes nothing, so the loader keeps its last state.
        isLoading ?: return
        binding?.basicRecyclerLoader?.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding?.basicRecyclerLoader?.setLoading(isLoading == true)
    }

    private fun handleInvoicesData(invoices: List<InvoicesContract.InvoicePresentation>?) {
        // A null or empty list shows the empty state. A null list leaves the adapter rows
        // unchanged, while an empty list replaces them with no rows.
        if (invoices.isNullOrEmpty()) {
            binding?.basicRecycler?.visibility = View.GONE
            binding?.basicRecyclerEmptyState?.root?.visibility = View.VISIBLE
        } else {
            binding?.basicRecycler?.visibility = View.VISIBLE
            binding?.basicRecyclerEmptyState?.root?.visibility = View.GONE
        }
        invoices?.map {
            // Payable invoices get the not-paid subtitle and carry the pay button label in
            // errorItem, and the pay button triggers onItemActionClick. Non-payable rows get null
            // for both.
            BasicRecyclerRowAdapter.ItemViewModel<Transaction>(
                id = it.invoiceItem.id.orEmpty(),
                title = it.amountToPay,
                description = it.status,
                subtitle = if (it.isPayable) localizedStringWithContext(requireContext(), R.string.invoices_open_not_paid_label) else null,
                value = it.title,
                active = true,
                clickable = true,
                item = it.invoiceItem,
                errorItem = if (it.isPayable) localizedStringById(R.string.invoices_open_pay_button) else null
            )
        }?.let {
            adapter.replaceItems(it)
        }
    }

    private fun handleInvoiceUrlData(url: String?) {
        // An empty or null URL shows the no-invoice snackbar instead of opening anything.
        if (url.isNullOrEmpty()) {
            activity?.showSnackbar(localizedStringById(R.string.past_trip_detail_no_invoice))
        } else {
            if (Uri.parse(url).lastPathSegment?.endsWith(PDF_ENDING) == true) {
                requireContext().openPdf(url)
            } else {
                requireContext().openCustomTab(url)
            }
        }
    }

    private fun handleInvoiceLinkData(link: String?) {
        // A null link is ignored, so nothing opens.
        link ?: return
        requireContext().openCustomTab(link)
    }

    private fun handleGeneralMessageData(titleToMessage: Pair<String, String>?) {
        titleToMessage ?: return
        // The first element of the pair is the dialog title and the second is the message. The OK
        // button runs an empty action, so it only closes the dialog.
        requireContext().showDialog(titleToMessage.first, titleToMessage.second, localizedStringById(R.string.general_ok), {})
    }

    /**
     * Reports the visible vertical bounds of the title label to the shared account view model
     */
    private fun reportTextBounds(textView: TextView) {
        // Positions are relative to the title's parent. With top 40, height 60 and padding 8 on
        // both sides, start is 48 and end is 92.
        val startVisibility = textView.top + textView.paddingTop
        val endVisibility = textView.top + textView.height - textView.paddingBottom
        accountViewModel.postTitleDisappearPosition(startVisibility, endVisibility)
    }

    companion object {
        /**
         * The comparison is case-sensitive, so a segment ending in ".PDF" opens in a custom tab.
         */
        private const val PDF_ENDING = ".pdf"
    }
}
