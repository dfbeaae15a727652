/*
 * Backs a screen that sells a paid membership, tracking its state through reduceState and
 * reporting one-off outcomes through sendEffect. On start, it watches the active membership and
 * cancellation streams, showing the price and trial flag, then loads the active payment profile
 * for display. The primary button either fetches that profile and opens the confirmation popup, or
 * opens the popup directly if a profile is already held. Accepting sets the recurrence, which
 * depends on the trial flag written at start. All UI input arrives through handleEvent, which
 * routes each event to its handler.
 */
package app.cyvovel.android.presentation.features.pro.benefits

import app.cyvovel.android.data.features.membership.entries.Recurrence
import app.cyvovel.android.domain.features.payment.usecases.GetUserPaymentProfiles
import app.cyvovel.android.domain.features.pro.CheckProRepository
import app.cyvovel.android.domain.features.users.models.UserPaymentProfile
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileMethod
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileType
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.formatPrice
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.features.account.paymentMethod.SettingPaymentMethodsContract
import app.cyvovel.android.presentation.features.pro.benefits.CheckProBenefitsContract.Effect
import app.cyvovel.android.presentation.features.pro.benefits.CheckProBenefitsContract.Effect.GoBack
import app.cyvovel.android.presentation.features.pro.benefits.CheckProBenefitsContract.Effect.ShowCheckProPurchased
import app.cyvovel.android.presentation.features.pro.benefits.CheckProBenefitsContract.Effect.ShowGeneralError
import app.cyvovel.android.presentation.features.pro.benefits.CheckProBenefitsContract.Effect.ShowPaymentMethods
import app.cyvovel.android.presentation.features.pro.benefits.CheckProBenefitsContract.Event
import app.cyvovel.android.presentation.features.pro.benefits.CheckProBenefitsContract.Event.OnAcceptTrial
import app.cyvovel.android.presentation.features.pro.benefits.CheckProBenefitsContract.Event.OnBackButtonClicked
import app.cyvovel.android.presentation.features.pro.benefits.CheckProBenefitsContract.Event.OnCancelTrialPopup
import app.cyvovel.android.presentation.features.pro.benefits.CheckProBenefitsContract.Event.OnScreenStarted
import app.cyvovel.android.presentation.features.pro.benefits.CheckProBenefitsContract.Event.OnShowPaymentMethod
import app.cyvovel.android.presentation.features.pro.benefits.CheckProBenefitsContract.Event.OnStartTrialButtonClicked
import app.cyvovel.android.presentation.features.pro.benefits.CheckProBenefitsContract.PaymentMethodPresentation
import app.cyvovel.android.presentation.features.pro.benefits.CheckProBenefitsContract.PaymentStatus
import app.cyvovel.android.presentation.features.pro.benefits.CheckProBenefitsContract.State

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Stateless apart from the State held by BaseViewModel; the injected use case and repository
 * provide all payment and membership data.
 */
class CheckProBenefitsViewModel(
    private val getUserPaymentProfiles: GetUserPaymentProfiles,
    private val checkProRepository: CheckProRepository,
    private val tracking: Tracking
) : BaseViewModel<Event, State, Effect>() {

    // Initial State ::

    override fun createInitialState(): State = State()

    // Event Handling ::
    private fun onAcceptTrial() {
        // Each handler logs its tracking event first, before any state change or background work.
        tracking.log("get_pro_start_confirm_cta")
        launchLoading {
            try {
                reduceState { copy(isMembershipCreating = true) }
                // Only an explicit true picks the weekly trial; false or null (for example, before
                // the start stream has emitted) falls back to MONTHLY.
                val recurrence =
                    if (state.value.isUserHasFreeTrial == true) Recurrence.FREE_TRIAL_WEEK
                    else Recurrence.MONTHLY
                // The popup is closed and the purchase effect sent only if this call returns; if
                // it throws, the popup stays open and ShowGeneralError is sent instead.
                checkProRepository.updateRecurrence(recurrence)
                reduceState { copy(isConfirmationPopupShown = false) }
                sendEffect { ShowCheckProPurchased }
                // Runs after ShowCheckProPurchased, so an exception here still sends
                // ShowGeneralError after the purchase effect.
                checkProRepository.getActiveMembership()
            } catch (e: Exception) {
                sendEffect { ShowGeneralError }
            } finally {
                // Runs on both the success and failure paths, so the creating flag never stays
                // set.
                reduceState { copy(isMembershipCreating = false) }
            }
        }
    }

    private fun onCancelTrialPopup() {
        tracking.log("get_pro_start_cancel_cta")
        reduceState { copy(isConfirmationPopupShown = false) }
    }

    private fun onPrimaryButtonClicked() {
        tracking.log("get_pro_start_cta")
        // onScreenStarted always stores a non-null presentation once profiles arrive, even with no
        // active profile, so this fetch happens only before that first emission.
        if (state.value.paymentMethod == null) {
            // The button stays disabled until the finally block below re-enables it.
            reduceState { copy(isPaymentMethodLoading = true, isPrimaryButtonEnabled = false) }
            launchLoading {
                try {
                    getUserPaymentProfiles.execute(GetUserPaymentProfiles.Params())
                        .catch {
                            sendEffect { ShowGeneralError }
                        }.collect { allPaymentMethod ->
                            val activePaymentMethod = allPaymentMethod.find {
                                it.active == true
                            }
                            // With no active profile, neither the state nor the popup changes;
                            // only the finally block's flag reset applies.
                            if (activePaymentMethod != null) {
                                reduceState {
                                    copy(
                                        paymentMethod = PaymentMethodPresentation(
                                            isPersonal = activePaymentMethod.type == UserPaymentProfileType.PERSONAL,
                                            name = activePaymentMethod.displayLabel,
                                            method = describeMethod(activePaymentMethod.method)
                                        ),
                                        isConfirmationPopupShown = true
                                    )
                                }
                            }
                        }
                } catch (e: Exception) {
                    sendEffect { ShowGeneralError }
                } finally {
                    // Runs once collect returns or throws, restoring the button whatever the
                    // outcome.
                    reduceState { copy(isPaymentMethodLoading = false, isPrimaryButtonEnabled = true) }
                }
            }
        } else {
            reduceState { copy(isConfirmationPopupShown = true) }
        }
    }

    private fun onScreenStarted() {
        tracking.log("get_pro_screen")
        launchLoading {
            try {
                reduceState { copy(isPrimaryButtonEnabled = false, isPaymentMethodLoading = true) }
                // combine emits the latest pair only after both streams have produced a value, and
                // distinctUntilChanged drops a pair equal to the previous one, so identical
                // updates do not trigger another profile fetch.
                checkProRepository.observeActiveMembership()
                    .combine(checkProRepository.observeCancellation()) { membership, isUserHasCheckProTrial ->
                        return@combine membership to isUserHasCheckProTrial
                    }.catch {
                        // Upstream failures here only reset the loading flags; unlike the outer
                        // catch, they send no error effect.
                        reduceState { copy(isPaymentMethodLoading = false, isPrimaryButtonEnabled = true) }
                    }.distinctUntilChanged().collect { (membership, isUserHasCheckProTrial) ->
                        reduceState {
                            // A null membership passes a null amount to formatPrice.
                            copy(
                                subscriptionPrice = membership?.amount.formatPrice(),
                                isUserHasFreeTrial = isUserHasCheckProTrial
                            )
                        }
                        // This inner collect runs inside the outer one, so the next membership
                        // pair is not handled until it returns.
                        getUserPaymentProfiles.execute(GetUserPaymentProfiles.Params()).collect { allPaymentMethod ->
                            val activePaymentMethod = allPaymentMethod.find {
                                it.active == true
                            }
                            reduceState {
                                // A presentation is always stored, even when no profile is active;
                                // in that case isPersonal is false, and the name ends with the
                                // text null, since a null last4 is rendered that way in the string
                                // template.
                                copy(
                                    paymentMethod = PaymentMethodPresentation(
                                        isPersonal = activePaymentMethod?.type == UserPaymentProfileType.PERSONAL,
                                        name = "\u25CF\u25CF\u25CF\u25CF ${activePaymentMethod?.last4}",
                                        method = describeMethod(activePaymentMethod?.method)
                                    ),
                                    paymentStatus = describePaymentStatus(activePaymentMethod),
                                    isPaymentMethodLoading = false,
                                    isPrimaryButtonEnabled = true
                                )
                            }
                        }
                    }
            } catch (e: Exception) {
                sendEffect { ShowGeneralError }
            }
        }
    }

    /**
     * NSBC and SHUTTEL get fixed labels; any other method shows its enum name, and a null method
     * yields the text null, because toString on a null reference returns that string.
     */
    private fun describeMethod(method: UserPaymentProfileMethod?): String =
        when (method) {
            UserPaymentProfileMethod.NSBC -> "NS-Business Card"
            UserPaymentProfileMethod.SHUTTEL -> "Shuttel Card"
            else -> method?.name.toString()
        }

    /**
     * The null check comes first, so the later branches can read method safely. Both NSBC and
     * SHUTTEL map to NOT_SUPPORTED, and every other method maps to CORRECT.
     */
    private fun describePaymentStatus(userPaymentProfile: UserPaymentProfile?): PaymentStatus =
        when {
            userPaymentProfile == null -> PaymentStatus.EMPTY
            userPaymentProfile.method == UserPaymentProfileMethod.NSBC -> PaymentStatus.NOT_SUPPORTED
            userPaymentProfile.method == UserPaymentProfileMethod.SHUTTEL -> PaymentStatus.NOT_SUPPORTED
            else -> PaymentStatus.CORRECT
        }

    /**
     * Each Event subtype has exactly one branch, and the when covers all of them without an else
     * branch.
     */
    override fun handleEvent(event: Event) {
        when (event) {
            is OnScreenStarted -> onScreenStarted()
            is OnStartTrialButtonClicked -> onPrimaryButtonClicked()
            is OnAcceptTrial -> onAcceptTrial()
            is OnCancelTrialPopup -> onCancelTrialPopup()
            is OnBackButtonClicked -> sendEffect { GoBack }
            is OnShowPaymentMethod -> {
                // Called only for its side effect on the contract; the return value is ignored,
                // and the mode is set before ShowPaymentMethods is sent.
                SettingPaymentMethodsContract.forMode(SettingPaymentMethodsContract.Mode.CREATION_FOR_CHECK_PRO)
                sendEffect { ShowPaymentMethods }
            }
        }
    }
}
