/*
 * Shows the user's payment profiles of one profile type as a list of rows with a sticky add
 * button, backed by a view model shared with the host activity. The type comes from the arguments
 * set by newInstance. onViewCreated wires the button, adapter and observers, and onResume asks the
 * view model to reload. Each incoming profile list is filtered by type and mapped into row models.
 * Row taps go back to the view model as activate or delete, depending on the adapter's selectable
 * mode. The add button emits a signup route on a shared flow and finishes the activity.
 */
package app.cyvovel.android.presentation.features.account.paymentMethod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.cyvovel.android.R
import app.cyvovel.android.databinding.LayoutStickyButtonRecyclerBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.UserPaymentProfile
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileMethod
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileType
import app.cyvovel.android.presentation.common.adapters.SelectableRecyclerRowAdapter
import app.cyvovel.android.presentation.common.adapters.SelectableRecyclerRowAdapter.ItemViewModel
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.base.showSnackbar
import app.cyvovel.android.presentation.common.ext.getPaymentMethodIcon
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.observeEvent
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.features.account.paymentMethod.SettingsPaymentMethodListViewModel.PaymentMethodActivateFailure
import app.cyvovel.android.presentation.features.account.paymentMethod.SettingsPaymentMethodListViewModel.PaymentMethodDeleteFailure
import app.cyvovel.android.presentation.features.main.MainActions
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.qualifier.named

class SettingsPaymentMethodListFragment : BaseFragment(), SelectableRecyclerRowAdapter.ItemAdapterCallbacks<UserPaymentProfile> {
  companion object {
    /**
     * Stores the type under the same key that profileType reads lazily. Creating the fragment any
     * other way leaves no arguments, so requireArguments throws on first access.
     */
    fun newInstance(profileType: UserPaymentProfileType): SettingsPaymentMethodListFragment {
      val fragment = SettingsPaymentMethodListFragment()
      val args = Bundle()
      args.putParcelable("ARG_PROFILE_TYPE", profileType)
      fragment.arguments = args
      return fragment
    }
  }

  private val viewModel: SettingsPaymentMethodListViewModel by sharedViewModel()
  /**
   * If the parcelable is missing this is null: the filter then keeps only profiles whose type is
   * also null, and the add button falls back to PERSONAL.
   */
  private val profileType by lazy { requireArguments().getParcelable<UserPaymentProfileType>("ARG_PROFILE_TYPE") }
  private val activeLabel by lazy { localizedStringById(R.string.payment_methods_active_label) }
  private val mainActionsFlow: MutableSharedFlow<String> by inject(named("MAIN_ACTIONS_ROUTE"))
  /**
   * Every use goes through safe calls, so a handler that runs while this is null changes no view.
   */
  private var binding: LayoutStickyButtonRecyclerBinding? by autoClearOnDestroyValue()
  /**
   * Assigned in onViewCreated before the observers are registered, so the data handlers that touch
   * it run only after it is set.
   */
  private lateinit var adapter: SelectableRecyclerRowAdapter<UserPaymentProfile>


  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = LayoutStickyButtonRecyclerBinding.inflate(inflater, container, false)

    return requireNotNull(binding).root
  }


  override fun onResume() {
    super.onResume()
    // Re-requests the list every time the fragment resumes, not only when it is first created.
    viewModel.requestPaymentMethods()
  }


  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding?.actionButton?.isVisible = true
    binding?.actionButton?.text = localizedStringById(R.string.payment_methods_add_button)
    binding?.actionButton?.setOnClickListener { onAddButtonClicked(it) }

    adapter = SelectableRecyclerRowAdapter(this)

    // Each new view resets the shared view model to non-selectable mode, so taps start as
    // activations rather than deletions.
    viewModel.setSelectable(false)

    binding?.recyclerView?.adapter = adapter
    binding?.recyclerView?.layoutManager = LinearLayoutManager(activity)
    binding?.recyclerView?.isNestedScrollingEnabled = true

    with(viewModel) {
      observeEvent(failureEvent) { it?.let(::handleFailure) }
      observe(loadingLiveData, ::handleLoadingState)
      observe(getPaymentMethods(), ::handlePaymentMethodData)
      observe(getSelectableState(), ::handleProfilesSelectableData)
    }
  }


  private fun handleFailure(failure: Failure) {
    // Only the delete and activate failures get a localized snackbar. Any other failure returns
    // early through showFailure, which skips the snackbar line.
    val message = when (failure) {
      PaymentMethodDeleteFailure -> localizedStringById(R.string.payment_methods_delete_failed)
      PaymentMethodActivateFailure -> localizedStringById(R.string.payment_methods_activate_failed)

      else -> return requireActivity().showFailure(failure)
    }

    requireActivity().showSnackbar(message)
  }


  private fun handleLoadingState(isLoading: Boolean?) {
    // A null loading value is treated as not loading.
    binding?.actionButton?.setLoading(isLoading == true)
  }


  private fun handlePaymentMethodData(newProfilesList: List<UserPaymentProfile>?) {
    // A null list leaves the current rows as they are. An empty list still passes through and
    // yields no rows.
    newProfilesList ?: return

    val filteredByType = newProfilesList.filter { it.type == profileType }

    val itemViewModels = filteredByType.map {
      val (title, subtitle) = when (it.method) {
        // The title is the uppercased brand, or the localized credit card name when there is no
        // brand. A subtitle appears only when both month and year are set: month 3 is zero-padded
        // to "03", then a slash and the year as given are inserted as the expiry placeholder.
        UserPaymentProfileMethod.CREDITCARD -> (it.brand?.uppercase() ?: localizedStringById(R.string.payment_method_creditcard).uppercase()).let { brand ->
          val expiryString = if (it.expirationMonth != null && it.expirationYear != null) localizedStringById(R.string.payment_method_expires, mapOf("expiry" to "%02d/%s".format(it.expirationMonth, it.expirationYear))) else null

          brand to expiryString
        }

        // The title is null when the profile has no brand. Methods not listed here, and a null
        // method, get no title and no subtitle.
        UserPaymentProfileMethod.SHUTTEL -> it.brand?.uppercase() to null
        UserPaymentProfileMethod.PAYPAL -> localizedStringById(R.string.payment_method_paypal).uppercase() to null
        UserPaymentProfileMethod.NSBC -> localizedStringById(R.string.payment_method_nsbc).uppercase() to null
        UserPaymentProfileMethod.SEPA_DEBIT -> localizedStringById(R.string.payment_method_direct_debit).uppercase() to null

        else -> null to null
      }

      // A missing id becomes an empty string. Every row shares activeLabel and the close icon, and
      // only active == true marks a row as active.
      val viewModel = ItemViewModel(
        id = it.id ?: "",
        startIcon = it.method?.getPaymentMethodIcon(it.brand),
        text = it.maskedAccount,
        description = subtitle,
        title = title,
        label = activeLabel,
        active = it.active == true,
        editIcon = R.drawable.ic_close,
        item = it
      )

      viewModel
    }

    adapter.updateItems(itemViewModels)
  }


  override fun onItemClick(itemViewModel: ItemViewModel<UserPaymentProfile>) {
    // Whether the tap means delete is read from the adapter's mode at the moment of the tap.
    viewModel.onMethodClicked(
      method = itemViewModel.item,
      isDelete = adapter.isSelectable)
  }


  private fun handleProfilesSelectableData(selectableState: Boolean?) {
    // A null state is treated as not selectable.
    adapter.setSelectable(selectableState == true)
  }


  private fun onAddButtonClicked(viewClicked: View) {
    openPaymentRoute(type = profileType ?: UserPaymentProfileType.PERSONAL)
    tracking.trackEvent(TrackingEvent.settingsPaymentAddCta)
  }


  private fun openPaymentRoute(type: UserPaymentProfileType) {
    // Records the chosen type in the shared view model before emitting the route. tryEmit does not
    // suspend, and its result is ignored.
    viewModel.setSelectedType(type)

    mainActionsFlow.tryEmit(
      MainActions.signupUri(
        "PAYMENT",
        paymentProfileType = type.name
      ).toString()
    )

    // Closes the host activity right after the route is emitted.
    activity?.finish()
  }
}
