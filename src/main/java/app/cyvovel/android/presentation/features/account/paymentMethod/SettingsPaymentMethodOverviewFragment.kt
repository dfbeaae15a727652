/*
 * Shows payment methods in a two-tab pager, one tab for personal and one for business, and turns
 * events from a shared list view model into tab switches, toolbar menus, confirmation dialogs and
 * navigation. onViewCreated first attaches the adapter and tab titles, then subscribes to the view
 * model streams, and only then sets the mode and requests the methods. Menu clicks from the
 * account view model's options menu come back through onMenuItemClick and toggle whether the list
 * is selectable. That selectable state feeds the selection state, which picks the next menu.
 * Editing a method stores its id in the contract, finishes the activity and emits a route string
 * on the shared event flow.
 */
package app.cyvovel.android.presentation.features.account.paymentMethod

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import app.cyvovel.android.R
import app.cyvovel.android.databinding.LayoutSimplePagerBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.UserPaymentProfile
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileType
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.safeNavArgs
import app.cyvovel.android.presentation.common.ext.showDialog
import app.cyvovel.android.presentation.features.account.AccountViewModel
import app.cyvovel.android.presentation.features.main.MainActions
import app.cyvovel.android.presentation.features.promo.overview.FragmentStatePage
import app.cyvovel.android.presentation.features.promo.overview.SimplePagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.qualifier.named

class SettingsPaymentMethodOverviewFragment : BaseFragment(), PopupMenu.OnMenuItemClickListener {

    /**
     * Shared flow looked up by the MAIN_ACTIONS_ROUTE qualifier; editExistingPayment pushes route
     * strings into it with tryEmit, which does not suspend.
     */
    private val eventFlow by inject<MutableSharedFlow<String>>(named("MAIN_ACTIONS_ROUTE"))

    private val navArgs by safeNavArgs<SettingsPaymentMethodOverviewFragmentArgs>()
    private val listViewModel by sharedViewModel<SettingsPaymentMethodListViewModel>()
    private val accountViewModel by sharedViewModel<AccountViewModel>()
    private var binding by autoClearOnDestroyValue<LayoutSimplePagerBinding?>()
    private lateinit var pagerAdapter: SimplePagerAdapter

    /**
     * List order fixes tab positions: personal is 0 and business is 1. Both configureTab and
     * handlePaymentTypeData index into this list, so reordering it changes which tab a title or
     * type maps to.
     */
    private val pages =
        listOf(
            FragmentStatePage(
                fragment =
                    SettingsPaymentMethodListFragment.newInstance(
                        UserPaymentProfileType.PERSONAL,
                    ),
                title = localizedStringById(R.string.payment_methods_personal),
                deeplinkQualifier = UserPaymentProfileType.PERSONAL,
            ),
            FragmentStatePage(
                fragment =
                    SettingsPaymentMethodListFragment.newInstance(
                        UserPaymentProfileType.BUSINESS,
                    ),
                title = localizedStringById(R.string.payment_methods_business),
                deeplinkQualifier = UserPaymentProfileType.BUSINESS,
            ),
        )

    /**
     * A null method is ignored. Otherwise the host activity is finished, and the contract is put
     * into edit mode with this method's id before the address-edit signup route is emitted.
     */
    private fun editExistingPayment(method: UserPaymentProfile?) {
        method?.let {
            activity?.finish()
            SettingPaymentMethodsContract.apply {
                forMode(SettingPaymentMethodsContract.Mode.EDIT)
                paymentMethodId = it.id
            }

            eventFlow.tryEmit(MainActions.signupUri("ADDRESS_EDIT").toString())
        }
    }

    /**
     * Looks up the page whose qualifier matches the type. For example, BUSINESS finds index 1 and
     * moves the pager to the second tab, while a type with no page gives -1 and leaves the pager
     * unchanged.
     */
    private fun handlePaymentTypeData(type: UserPaymentProfileType?) {
        type ?: return
        pages.indexOfFirst { it.deeplinkQualifier == type }
            .takeIf { it != -1 }
            ?.let { binding?.viewPager?.setCurrentItem(it) }
    }

    private fun bindPager() {
        binding?.apply {
            viewPager.adapter = pagerAdapter
            // The adapter is set before attach, so the mediator builds one tab per page and titles
            // each tab through configureTab.
            TabLayoutMediator(tabs, viewPager) { tab, position -> configureTab(tab, position) }.attach()
        }
    }

    private fun configureTab(
        tab: TabLayout.Tab,
        position: Int,
    ) {
        tab.text = pages[position].title
    }

    /**
     * Fills the "digits" placeholder with the method's display label, or with an empty string when
     * there is none. Yes asks the view model to activate the method by id, and No only closes the
     * dialog.
     */
    private fun showActivateMethodRationalePopup(localMethod: UserPaymentProfile?) {
        requireContext().showDialog(
            title = localizedStringById(R.string.payment_methods_activate_title).trim(),
            message =
                localizedStringById(
                    id = R.string.payment_methods_activate_description,
                    arguments =
                        mapOf(
                            "digits" to localMethod?.displayLabel.orEmpty()
                        ),
                ),
            negativeTxt = localizedStringById(R.string.general_no),
            negativeClickListener = { },
            positiveTxt = localizedStringById(R.string.general_yes),
            positiveClickListener = { listViewModel.activatePaymentMethod(localMethod?.id!!) },
            dismissable = true,
        )
    }

    /**
     * Same flow as the activate dialog, but a Yes answer deletes the method by id.
     */
    private fun showDeleteMethodRationalePopup(localMethod: UserPaymentProfile?) {
        requireContext().showDialog(
            title = localizedStringById(R.string.payment_methods_delete_title).trim(),
            message =
                localizedStringById(
                    id = R.string.payment_methods_delete_description,
                    arguments =
                        mapOf(
                            "digits" to localMethod?.displayLabel.orEmpty()
                        ),
                ),
            negativeTxt = localizedStringById(R.string.general_no),
            negativeClickListener = { },
            positiveTxt = localizedStringById(R.string.general_yes),
            positiveClickListener = { listViewModel.deletePaymentMethod(localMethod?.id!!) },
            dismissable = true,
        )
    }

    /**
     * The first value decides whether any menu is shown and the second chooses which one. Example:
     * (true, true) shows the done menu as a single item, (true, false) shows the edit menu, and
     * (false, _) or null clears the menu.
     */
    private fun handleMenuStateData(state: Pair<Boolean, Boolean>?) {
        state?.takeIf { it.first }?.let {
            accountViewModel.showOptionsMenu(
                menuRes =
                    if (it.second) {
                        R.menu.done_menu
                    } else {
                        R.menu.edit_menu
                    },
                asSingleItem = it.second,
                menuClickListener = this@SettingsPaymentMethodOverviewFragment,
            )
        } ?: run {
            accountViewModel.showOptionsMenu(menuRes = null)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = LayoutSimplePagerBinding.inflate(inflater, container, false)
        // binding is nullable and auto-cleared on destroy, so it is asserted non-null right after
        // inflation.
        return requireNotNull(binding).root
    }

    /**
     * Edit makes the list selectable and done turns that off. Only these two ids report the click
     * as handled.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.menu_edit_item -> {
                listViewModel.setSelectable(true)
                return true
            }
            R.id.menu_done_item -> {
                listViewModel.setSelectable(false)
                return true
            }
            else -> return false
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Built here with this fragment as host; it must be assigned before bindPager reads the
        // lateinit field.
        pagerAdapter = SimplePagerAdapter(pages, this)
        bindPager()
        listViewModel.apply {
            observe(failureEvent, ::handleFailure)
            observe(getSelectedType(), ::handlePaymentTypeData)
            observe(getSelectionState(), ::handleMenuStateData)
            observe(getMethodSelected(), ::editExistingPayment)
            observe(getActivateRequested(), ::showActivateMethodRationalePopup)
            observe(getDeleteRequested(), ::showDeleteMethodRationalePopup)

            // The mode comes from the navigation source and is set before methods are requested,
            // after all observers above are registered.
            apply {
                setMode(navArgs.source)
                requestPaymentMethods()
            }
        }
    }

    /**
     * Null failures are ignored, and a failure is shown only while the fragment has an activity.
     */
    private fun handleFailure(failure: Failure?) {
        failure ?: return
        activity?.showFailure(failure)
    }
}
