/*
 * Builds the account settings screen. It inflates a view binding, labels and wires each row, and
 * reflects view-model state in the UI. onViewCreated sets up every row first and then observes
 * four view-model streams: pro status, conditional items, delete result and loading. Rows either
 * navigate inside the nav graph, or emit a route string to a shared flow and finish the host
 * activity, so that route is handled outside this fragment. Deleting the account needs a
 * confirmation dialog, and the result arrives back through the view model.
 */
package app.cyvovel.android.presentation.features.account.accountList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import app.cyvovel.android.R
import app.cyvovel.android.databinding.FragmentAccountListBinding
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.ext.fadeIn
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.showDialog
import app.cyvovel.android.presentation.common.ext.tintDrawable
import app.cyvovel.android.presentation.features.main.MainActions
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

class AccountListFragment : BaseFragment() {
    /**
     * Nullable binding. Every later access uses safe calls, so a callback that runs without a
     * binding does nothing instead of crashing.
     */
    private var binding by autoClearOnDestroyValue<FragmentAccountListBinding?>()
    private val viewModel by viewModel<AccountListViewModel>()
    /**
     * Shared flow of route strings, resolved by Koin through the named qualifier. tryEmit on it
     * never suspends, so whether a route is kept depends on how the provided flow is buffered and
     * subscribed.
     */
    private val mainActions: MutableSharedFlow<String> by inject(
        qualifier = named(
            "MAIN_ACTIONS_ROUTE"
        )
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment machinery adds the returned root to the
        // container itself.
        binding = FragmentAccountListBinding.inflate(inflater, container, false)
        // requireNotNull turns a missing binding into an exception rather than returning no view.
        return requireNotNull(binding).root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on first creation, so the conditional rows are rechecked
        // each time the screen returns to the foreground.
        viewModel.requestConditionalItems()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.accountListTitle?.text = localizedStringById(R.string.account_title)
        binding?.accountListTitle?.fadeIn()
        viewModel.fetchUserDetails()
        setupPaymentDetailsItem()
        setupInvoicesItem()
        setupLanguageItem()
        setupChangeAppIconItem()
        setDeleteAccountButton()
        setupVersionLabel()
        setupAddressItem()

        // Observers are attached after the rows are set up, so state updates only adjust rows that
        // already have their labels and listeners.
        viewModel.apply {
            observe(proStatus, ::handleIsUserPro)
            observe(conditionalItems, ::handleUserHasAddressData)
            observe(deleteResult, ::handleUserDeleteRequestSubmittedData)
            observe(loadingLiveData, ::handleLoadingData)
        }
    }


    /**
     * A null status leaves the badge untouched. Any non-null value shows it, with the enabled icon
     * for true and the disabled icon for false.
     */
    private fun handleIsUserPro(isUserPro: Boolean?) {
        binding?.accountChooseAppIcon?.let {
            isUserPro?.let { isPro ->
                it.proImage.isVisible = true
                it.proImage.setImageResource(
                    if (isPro) {
                        R.drawable.ic_check_pro_enabled
                    } else {
                        R.drawable.ic_check_pro_disabled
                    }
                )
            }

        }
    }

    /**
     * Null and false both count as not loading: the loader gets false and is set gone, while only
     * true makes it visible.
     */
    private fun handleLoadingData(loading: Boolean?) {
        binding?.accountListLoader?.let {
            it.setLoading(loading == true)
        }
        if (loading == true) {
            binding?.accountListLoader?.isVisible = true
        } else {
            binding?.accountListLoader?.isGone = true
        }
    }


    private fun setupPaymentDetailsItem() {
        // The payment row is set up hidden; its label and click listener take effect whenever it
        // is shown.
        binding?.accountListPayment?.root?.isVisible = false
        binding?.accountListPayment?.title?.text =
            localizedStringById(R.string.settings_payment_details)
        binding?.accountListPayment?.root?.setOnClickListener {
            findNavController().navigate(AccountListFragmentDirections.actionToPaymentMethodList())
        }
    }

    /**
     * Only true shows the confirmation dialog; false or null give no feedback here.
     */
    private fun handleUserDeleteRequestSubmittedData(success: Boolean?) {
        if (success == true) {
            requireContext().showDialog(
                title = localizedStringById(R.string.delete_account_confirmed_title),
                message = localizedStringById(R.string.delete_account_confirmation_description),
                positiveTxt = localizedStringById(R.string.general_ok),
                positiveClickListener = {}
            )
        }
    }


    /**
     * The mapping is inverted. False (no address data) shows the address row and true hides it,
     * while null keeps the current visibility.
     */
    private fun handleUserHasAddressData(hasAddress: Boolean?) {
        hasAddress?.let {
            if (!it) {
                binding?.accountListAddress?.root?.isVisible = true
            } else {
                binding?.accountListAddress?.root?.isGone = true
            }
        }
    }

    private fun setupChangeAppIconItem() {
        binding?.accountChooseAppIcon?.title?.text =
            localizedStringById(R.string.settings_change_app_icon)
        binding?.accountChooseAppIcon?.root?.setOnClickListener {
            tracking.log("get_pro_icon_cta")
            // finish only schedules the activity to close, so the route emission on the next line
            // still runs.
            activity?.finish()
            mainActions.tryEmit(MainActions.appIconChangeUri().toString())
        }
    }

    private fun setupAddressItem() {
        // "!" badge in the accent colour marks the address item
        binding?.accountListAddress?.number?.text = "!"
        // The "!" badge background is tinted with the accent colour, resolved with no theme
        // (null).
        binding?.accountListAddress?.number?.background?.tintDrawable(
            resources.getColor(
                R.color.colorAccent,
                null
            )
        )
        binding?.accountListAddress?.number?.isVisible = true
        binding?.accountListAddress?.title?.text =
            localizedStringById(R.string.settings_address)
        binding?.accountListAddress?.root?.setOnClickListener {
            // The signup route is built for the "ADDRESS" step and emitted before the activity is
            // asked to finish.
            mainActions.tryEmit(MainActions.signupUri("ADDRESS").toString())
            activity?.finish()
        }
    }


    private fun setupVersionLabel() {
        binding?.accountListVersion?.text = "v.1.46.2"
    }

    private fun setDeleteAccountButton() {
        binding?.accountListDelete?.title?.text =
            localizedStringById(R.string.settings_delete_account)
        binding?.accountListDelete?.root?.setOnClickListener {
            // The positive button only calls requestUserDelete. The outcome returns through
            // deleteResult to handleUserDeleteRequestSubmittedData, which shows the second dialog.
            requireContext().showDialog(
                title = localizedStringById(R.string.delete_account_title),
                message = localizedStringById(R.string.delete_account_description),
                positiveTxt = localizedStringById(R.string.general_yes),
                positiveClickListener = {
                    viewModel.requestUserDelete()
                },
                negativeTxt = localizedStringById(R.string.general_no),
                negativeClickListener = {}
            )
        }
    }


    private fun setupLanguageItem() {
        binding?.accountListLanguage?.title?.text = localizedStringById(R.string.settings_language)
        binding?.accountListLanguage?.root?.setOnClickListener {
            findNavController().navigate(AccountListFragmentDirections.actionToLanguageFragment())
        }
    }

    private fun setupInvoicesItem() {
        // The flag is read from Remote Config once, during view setup. When it is false, the
        // invoices row keeps its layout visibility and gets no label or listener.
        if (Firebase.remoteConfig.getBoolean("mollieEnabled")) {
            // The item is shown when the flag is on.
            binding?.accountListInvoices?.root?.isVisible = true
            binding?.accountListInvoices?.title?.text =
                localizedStringById(R.string.settings_invoices)
            binding?.accountListInvoices?.root?.setOnClickListener {
                findNavController().navigate(AccountListFragmentDirections.actionToInvoicesFragment())
                // Navigation is started first, and the tracking event is logged afterwards in the
                // same click.
                tracking.trackEvent(TrackingEvent.settingsInvoiceCta)
            }
        }
    }
}
