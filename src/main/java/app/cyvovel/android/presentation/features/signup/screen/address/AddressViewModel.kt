/*
 * Runs the sign-up address screen. handleEvent sends each UI event to a handler, which changes
 * AddressContract.State through reduceState or the AddressStateProvider, or sends a one-off
 * effect. On start it loads the chosen payment profile and the stored user address, switches on
 * business mode when an invoice is needed, sets up two debounced autocomplete pipelines and opens
 * the Dutch or foreign tab. Zip code and house number edits on the Dutch tab go into the personal
 * or invoice shared flow, whose collector fills in street and city. Submitting checks both
 * addresses, saves the personal one and, for business profiles, also updates the payment method
 * address before navigating.
 */
package app.cyvovel.android.presentation.features.signup.screen.address

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.viewModelScope
import app.cyvovel.android.data.common.NetworkHandler
import app.cyvovel.android.data.common.mapper.Mapper
import app.cyvovel.android.data.features.signup.phoneenter.Country
import app.cyvovel.android.domain.features.payment.usecases.GetUserPaymentProfiles
import app.cyvovel.android.domain.features.payment.usecases.UpdatePaymentMethodAddressUseCase
import app.cyvovel.android.domain.features.users.models.UserAddress
import app.cyvovel.android.domain.features.users.models.UserPaymentProfile
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileMethod
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileType
import app.cyvovel.android.domain.features.users.usecases.GetAddressCompletion
import app.cyvovel.android.domain.features.users.usecases.GetUserAddress
import app.cyvovel.android.domain.features.users.usecases.SetUserAddress
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.features.account.paymentMethod.SettingPaymentMethodsContract
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The mapper turns the selected payment profile into the address used as the invoice source when
 * the screen starts.
 */
@StabilityInferred(parameters = 0)
class AddressViewModel(
    private val stateProvider: AddressStateProvider,
    private val getAddressCompletion: GetAddressCompletion,
    private val getUserPaymentProfilesUseCase: GetUserPaymentProfiles,
    private val setUserAddress: SetUserAddress,
    private val getUserAddress: GetUserAddress,
    private val updatePaymentProfiles: UpdatePaymentMethodAddressUseCase,
    private val networkHandler: NetworkHandler,
    private val paymentProfileToAddressMapper: Mapper<UserPaymentProfile, UserAddress>
) : BaseViewModel<AddressContract.Event, AddressContract.State, AddressContract.Effect>() {

    /**
     * Filled on the first loadProfile from SettingPaymentMethodsContract.paymentMethodId, which is
     * then cleared, so the id is taken only once; it is never reset here.
     */
    private var selectedProfileId: String? = null
    /**
     * Once true, every later loadProfile looks the profile up by selectedProfileId instead of
     * falling back to the oldest profile.
     */
    private var profileSelected: Boolean = false
    /**
     * Shared flows with no replay: an address emitted while no collector from observeAddress is
     * subscribed is dropped.
     */
    private val personalAddressFlow = MutableSharedFlow<UserAddress>()
    private val invoiceAddressFlow = MutableSharedFlow<UserAddress>()

    /**
     * Every event maps to exactly one handler; the when is an expression, so a new Event subtype
     * must be added here.
     */
    override fun handleEvent(event: AddressContract.Event) = when (event) {
        is AddressContract.Event.OnScreenStarted -> {
            onScreenStarted()
        }

        is AddressContract.Event.OnPrimaryButtonClicked -> {
            submitAddresses()
        }

        is AddressContract.Event.GoBack -> {
            goBack()
        }

        is AddressContract.Event.OnPersonalCountrySelectorClicked -> {
            openPersonalCountrySelector()
        }

        is AddressContract.Event.OnPersonalCountrySelected -> {
            onPersonalCountrySelected(event.newCountry)
        }

        is AddressContract.Event.OnPersonalCountryFilterChanged -> {
            onPersonalCountryFilterChanged(event)
        }

        is AddressContract.Event.OnInvoiceCountrySelectorClicked -> {
            openInvoiceCountrySelector()
        }

        is AddressContract.Event.OnInvoiceCountrySelected -> {
            onInvoiceCountrySelected(event.newCountry)
        }

        is AddressContract.Event.OnInvoiceCountryFilterChanged -> {
            onInvoiceCountryFilterChanged(event)
        }

        is AddressContract.Event.OnPersonalAddressChanged -> {
            onPersonalAddressChanged(event.newAddress)
        }

        is AddressContract.Event.OnInvoiceAddressChanged -> {
            onInvoiceAddressChanged(event.newAddress)
        }

        is AddressContract.Event.OnInvoiceAddressSwitchClicked -> {
            onInvoiceAddressSwitchClicked()
        }

        is AddressContract.Event.OnCountrySelectorDismissed -> {
            onCountrySelectorDismissed()
        }

        is AddressContract.Event.OnDutchAddressTabSelected -> {
            onDutchAddressTabSelected()
        }

        is AddressContract.Event.OnForeignAddressTabSelected -> {
            onForeignAddressTabSelected()
        }

        is AddressContract.Event.RetryPersonalAddressAutocomplete -> {
            retryPersonalAddressAutocomplete()
        }

        is AddressContract.Event.RetryInvoiceAddressAutocomplete -> {
            retryInvoiceAddressAutocomplete()
        }

        is AddressContract.Event.ContactSupport -> {
            contactSupport()
        }
    }

    /**
     * Starts empty; profile, addresses and tab are filled in by onScreenStarted.
     */
    override fun createInitialState() = AddressContract.State()

    private fun onPersonalCountryFilterChanged(event: AddressContract.Event.OnPersonalCountryFilterChanged) {
        with(stateProvider) { updatePersonalAddressFilter(event.newValue) }
    }

    private fun onInvoiceCountryFilterChanged(event: AddressContract.Event.OnInvoiceCountryFilterChanged) {
        with(stateProvider) { updateInvoiceAddressFilter(event.newValue) }
    }

    private fun onDutchAddressTabSelected() {
        // Entering the Dutch tab re-runs autocomplete for both stored Dutch addresses; each fetch
        // still checks completeness and the tab.
        reduceState { copy(addressType = AddressContract.AddressType.DUTCH) }
        fetchPersonalAddress(currentState.dutchAddress.personalAddressState.address)
        fetchInvoiceAddress(currentState.dutchAddress.invoiceAddressState.address)
    }

    private fun onForeignAddressTabSelected() {
        // Nothing is fetched here, since both fetch methods skip work outside the Dutch tab.
        reduceState { copy(addressType = AddressContract.AddressType.FOREIGN) }
    }

    private fun onPersonalAddressChanged(newAddress: UserAddress) {
        with(stateProvider) { setPersonalAddress(newAddress) }
        // Personal autocomplete runs only on the Dutch tab; the fetch checks this again before
        // emitting.
        if (with(stateProvider) { isDutchTab() }) {
            fetchPersonalAddress(newAddress)
        }
    }

    private fun onInvoiceAddressChanged(newAddress: UserAddress) {
        with(stateProvider) { setInvoiceAddress(newAddress) }
        // Unlike the personal handler there is no tab check before the call, but
        // fetchInvoiceAddress checks the tab itself.
        fetchInvoiceAddress(newAddress)
    }

    private fun onInvoiceAddressSwitchClicked() {
        // The flag is read on submit only when an invoice is needed.
        reduceState { copy(isInvoiceAddressMatchesPersonal = !isInvoiceAddressMatchesPersonal) }
    }

    private fun openPersonalCountrySelector() {
        with(stateProvider) { clearPersonalAddressCountryFilter() }
    }

    private fun onPersonalCountrySelected(newCountry: Country) {
        with(stateProvider) { selectPersonalCountry(newCountry) }
    }

    private fun openInvoiceCountrySelector() {
        with(stateProvider) { clearInvoiceAddressCountryFilter() }
    }

    private fun onInvoiceCountrySelected(newCountry: Country) {
        with(stateProvider) { selectInvoiceCountry(newCountry) }
    }

    private fun onCountrySelectorDismissed() {
        // Sets both flags to false, so one dismiss event closes whichever selector was open.
        reduceState {
            copy(
                isPersonalCountrySelectorShown = false,
                isInvoiceCountrySelectorShown = false
            )
        }
    }

    private fun contactSupport() {
        sendEffect {
            AddressContract.Effect.ContactSupport
        }
    }

    /**
     * Both addresses are read before the coroutine starts, so edits made while saving do not
     * change what is sent. Example: on the Dutch tab a personal address with country null becomes
     * "Netherlands"/"NL"; on the foreign tab a blank country stays blank.
     */
    private fun submitAddresses() {
        // On the Dutch tab an address without a country defaults to the Netherlands
        val personalAddress =
            with(stateProvider) { getPersonalAddress() }.let { address ->
                if (address.country.isNullOrBlank() &&
                    with(stateProvider) { isDutchTab() }
                ) {
                    return@let address.copy(country = "Netherlands", countryIsoCode = "NL")
                }
                return@let address
            }
        // A var because it may be replaced by a copy of the personal address once the profile is
        // known.
        var invoiceAddress = with(stateProvider) { getInvoiceAddress() }.let { address ->
            if (address.country.isNullOrBlank() && with(stateProvider) { isDutchTab() }) {
                return@let address.copy(country = "Netherlands", countryIsoCode = "NL")
            }
            return@let address
        }
        // Exceptions escaping this block, such as a profile load failure, go to
        // showAddressSaveError, which also clears loading.
        launchLoading(onError = { showAddressSaveError() }) {
            reduceState {
                copy(loading = true)
            }
            // Null when the profile flow emits no list or no profile matches the selected id.
            val userPaymentProfile = loadProfile()

            val isInvoiceNeeded = isInvoiceRequired(userPaymentProfile)

            if (currentState.isInvoiceAddressMatchesPersonal && isInvoiceNeeded) {
                // Keeps the invoice's own company name. Example: personal "Main St 1, Utrecht"
                // with invoice company "Acme" gives "Main St 1, Utrecht" with company "Acme".
                invoiceAddress = personalAddress.copy(companyName = invoiceAddress.companyName)
            }

            // Only null counts as missing; an empty or blank string passes this check.
            val isPersonalEmpty = listOf(
                personalAddress.street,
                personalAddress.housenumber,
                personalAddress.zipCode,
                personalAddress.city
            ).any { it == null }
            val isInvoiceEmpty = listOf(
                invoiceAddress.street,
                invoiceAddress.housenumber,
                invoiceAddress.zipCode,
                invoiceAddress.city
            ).any { it == null }
            // A needed invoice requires a company name, and on the Dutch tab all four invoice
            // fields must also be present.
            val isInvoiceInvalid =
                (isInvoiceNeeded && invoiceAddress.companyName.isNullOrBlank()) ||
                        with(stateProvider) { isDutchTab() } && isInvoiceEmpty
            when {
                // A missing profile blocks saving even for users who need no invoice.
                isPersonalEmpty || userPaymentProfile == null -> {
                    showAddressSaveError()
                    return@launchLoading
                }

                // This blocks saving only when an invoice is needed, even though part of the
                // validity check looks only at the tab.
                isInvoiceNeeded && isInvoiceInvalid -> {
                    sendEffect { AddressContract.Effect.ShowAddressCompanyNameError }
                    reduceState { copy(loading = false) }
                    return@launchLoading
                }
            }
            // The personal address is saved first; if the business update then fails, the personal
            // address stays saved and saveBusinessAddress shows the error itself.
            try {
                setUserAddress.execute(SetUserAddress.Params(personalAddress))
                if (isInvoiceNeeded) {
                    saveBusinessAddress(userPaymentProfile, invoiceAddress)
                } else {
                    navigateNext()
                }
                reduceState { copy(loading = false) }
            } catch (e: Exception) {
                showAddressSaveError()
            }
        }
    }

    private fun retryPersonalAddressAutocomplete() {
        // Re-emits the current address, so the retry passes through the same debounce as a normal
        // edit.
        fetchPersonalAddress(with(stateProvider) { getPersonalAddress() })
    }

    private fun retryInvoiceAddressAutocomplete() {
        fetchInvoiceAddress(with(stateProvider) { getInvoiceAddress() })
    }

    private fun onScreenStarted() {
        // No onError here: failures are caught below and the finally block always clears
        // isDataLoading.
        launchLoading {
            reduceState { copy(isDataLoading = true) }
            try {
                val userPaymentProfile = loadProfile()
                if (isInvoiceRequired(userPaymentProfile)) {
                    reduceState { copy(isBusinessMode = true) }
                }
                // Set up before the tab is initialised, because the Dutch branch emits into both
                // flows through onDutchAddressTabSelected.
                setAutocompleteListeners()
                val userAddress = getUserAddress.execute(GetUserAddress.Params(false))
                // loadProfile runs a second time here. The address is the mapped profile; if that
                // is null, it is the user address for business profiles, else null.
                val sourceAddress = loadProfile()?.let(paymentProfileToAddressMapper::map)
                    ?: if (isInvoiceRequired(userPaymentProfile)) {
                        userAddress
                    } else {
                        null
                    }
                // True when the addresses are equal apart from company name. Example: with
                // sourceAddress null the copy is compared to null, which gives false.
                val isInvoiceAddressMatchingPersonal =
                    userAddress.copy(companyName = sourceAddress?.companyName) == sourceAddress
                reduceState {
                    copy(
                        isInvoiceAddressMatchesPersonal = isInvoiceAddressMatchingPersonal
                    )
                }
                stateProvider.run {
                    // Only an exact "NL" iso code opens the Dutch tab; null or "nl" leads to the
                    // foreign tab.
                    if (isDutchAddress(userAddress)) {
                        initDutchTabState(
                            userAddress,
                            sourceAddress
                        )
                        onDutchAddressTabSelected()
                    } else {
                        initForeignTabState(
                            userAddress,
                            sourceAddress
                        )
                        onForeignAddressTabSelected()
                    }
                }
            } catch (e: Exception) {
                // Failures are only printed; the screen keeps whatever state was set before the
                // error.
                e.printStackTrace()
            } finally {
                reduceState {
                    copy(isDataLoading = false)
                }
            }
        }
    }

    /**
     * Navigation happens only after the payment method update succeeds; a profile with a null id
     * throws inside the try and shows the save error.
     */
    private suspend fun saveBusinessAddress(
        userPaymentProfile: UserPaymentProfile,
        invoiceAddress: UserAddress
    ) {
        reduceState { copy(loading = true) }
        try {
            updatePaymentProfiles
                .execute(UpdatePaymentMethodAddressUseCase.Params(userPaymentProfile.id!!, invoiceAddress))
            navigateNext()
        } catch (e: Exception) {
            sendEffect {
                AddressContract.Effect.ShowAddressSaveFailedError
            }
        } finally {
            reduceState { copy(loading = false) }
        }
    }

    // Suspends until the payment profiles flow delivers a list and picks the profile from it
    private suspend fun loadProfile(): UserPaymentProfile? {
        // The shared id is copied and cleared once, so later loads keep the same id even after the
        // contract field changes.
        if (selectedProfileId == null) {
            selectedProfileId = SettingPaymentMethodsContract.paymentMethodId
            SettingPaymentMethodsContract.paymentMethodId = null
        }
        // The flow runs to its end, as stopping it early breaks its own error handling. A failure
        // after a list arrived is ignored; one before reaches the caller.
        var firstProfiles: List<UserPaymentProfile>? = null
        getUserPaymentProfilesUseCase
            .execute(GetUserPaymentProfiles.Params())
            .catch { if (firstProfiles == null) throw it }
            .collect { if (firstProfiles == null) firstProfiles = it }
        val profiles = firstProfiles ?: return null
        val userPaymentProfile =
            if (selectedProfileId != null || profileSelected) {
                // profileSelected is set even when find returns null, so this lookup by id is not
                // later replaced by the oldest-profile fallback.
                profiles.find { it.id == selectedProfileId }.also {
                    profileSelected = true
                }
            } else {
                // With no preselected id the oldest profile by createdAt is used; an empty list
                // gives null.
                profiles.sortedBy(UserPaymentProfile::createdAt).firstOrNull()
            }
        // Only the first emitted list is used; the picked profile is returned, or null when
        // none matches or nothing is emitted.
        return userPaymentProfile
    }

    /**
     * Both observers have the same shape: the start callback clears and starts autocomplete for
     * every emission before the debounce, and only street and city are copied from the result, so
     * the user's zip code and house number stay.
     */
    private fun setAutocompleteListeners() = with(stateProvider) {
        observeAddress(personalAddressFlow, {
            clearPersonalAddressAutocomplete()
            startPersonalAutocomplete()
        }, { address ->
            setPersonalAddress(
                getPersonalAddress().copy(
                    street = address.street, city = address.city
                )
            )
            finishPersonalAutocomplete()
        }, { error ->
            setPersonalAutocompleteError(error)
        })
        observeAddress(invoiceAddressFlow, {
            clearInvoiceAddressAutocomplete()
            startInvoiceAutocomplete()
        }, { address ->
            setInvoiceAddress(
                getInvoiceAddress().copy(
                    street = address.street, city = address.city
                )
            )
            finishInvoiceAutocomplete()
        }, { error ->
            setInvoiceAutocompleteError(error)
        })
    }

    private fun goBack() {
        sendEffect {
            AddressContract.Effect.GoBack
        }
    }

    private fun fetchPersonalAddress(address: UserAddress) {
        // Autocomplete runs only on the Dutch tab and only once zip code and house number are both
        // non-blank.
        if (isAddressComplete(address) && with(stateProvider) { isDutchTab() }) {
            // emit is a suspend call, so it runs in its own coroutine; without a subscribed
            // collector the value is dropped.
            viewModelScope.launch {
                personalAddressFlow.emit(address)
            }
        }
    }

    private fun fetchInvoiceAddress(address: UserAddress) {
        if (isAddressComplete(address) && with(stateProvider) { isDutchTab() }) {
            viewModelScope.launch {
                invoiceAddressFlow.emit(address)
            }
        }
    }

    /**
     * Example: zip "1234AB" with house number " " gives false, so no lookup starts.
     */
    private fun isAddressComplete(address: UserAddress) =
        with(address) {
            !zipCode.isNullOrBlank() && !housenumber.isNullOrBlank()
        }

    /**
     * Shared error path: sends the save-failed effect and ends the loading state.
     */
    private fun showAddressSaveError() {
        sendEffect {
            AddressContract.Effect.ShowAddressSaveFailedError
        }
        reduceState {
            copy(loading = false)
        }
    }

    /**
     * Example: a BUSINESS profile paid by NSBC or SHUTTEL gives false, and a null profile gives
     * false too.
     */
    private fun isInvoiceRequired(userPaymentProfile: UserPaymentProfile?): Boolean {
        if (userPaymentProfile == null) return false
        val isBusinessPaymentProfile =
            userPaymentProfile.type == UserPaymentProfileType.BUSINESS &&
                    userPaymentProfile.method != UserPaymentProfileMethod.NSBC &&
                    userPaymentProfile.method != UserPaymentProfileMethod.SHUTTEL
        return isBusinessPaymentProfile
    }

    /**
     * Exact, case-sensitive comparison on the iso code; the country name is not checked.
     */
    private fun isDutchAddress(address: UserAddress) = address.countryIsoCode == "NL"

    private fun navigateNext() {
        // EDIT and CREATION_FOR_CHECK_PRO close the flow with Finish; any other mode goes on to
        // the next sign-up step.
        when (SettingPaymentMethodsContract.mode) {
            SettingPaymentMethodsContract.Mode.EDIT,
            SettingPaymentMethodsContract.Mode.CREATION_FOR_CHECK_PRO -> {
                sendEffect { AddressContract.Effect.Finish }
            }

            else -> {
                sendEffect { AddressContract.Effect.NavigateNext }
            }
        }
    }

    /**
     * onFilterModified runs for each emission, and only an address followed by 700 ms without a
     * new one is looked up. Example: emissions at 0 ms and 500 ms give one lookup at 1200 ms with
     * the second address.
     */
    private fun observeAddress(
        channel: MutableSharedFlow<UserAddress>,
        onFilterModified: () -> Unit,
        onAddressFetched: (UserAddress) -> Unit,
        onErrorOccurred: (AddressContract.AutocompleteError) -> Unit
    ) {
        launchLoading {
            channel
                .onEach { onFilterModified() }
                .debounce(700)
                .collect { address ->
                    try {
                        // Each lookup failure is caught inside collect, so the pipeline keeps
                        // running for later edits.
                        onAddressFetched(
                            getAddressCompletion
                                .execute(GetAddressCompletion.Params(address))
                        )
                    } catch (e: Exception) {
                        // A failed lookup is reported as a search failure when online, else as a connectivity issue
                        networkHandler.checkConnection(this) { isConnected ->
                            onErrorOccurred(
                                if (isConnected) {
                                    AddressContract.AutocompleteError.SEARCH_FAILED
                                } else {
                                    AddressContract.AutocompleteError.CONNECTIVITY_ISSUE
                                }
                            )
                        }
                    }
                }
        }
    }
}
