/*
 * Shows the signup payment-method step: on view creation it wires observers on the shared signup
 * view model and on a screen-local payment view model, then requests the supported methods.
 * Supported methods become one button each, and a second list backs a dialog opened from the
 * loading view; either path reports the choice to the shared view model. Results coming back
 * through the shared view model decide the next move: a chargeable profile or a progress event
 * advances the flow, a ready-for-mandate method opens the SEPA consent screen, and failures become
 * snackbars.
 */
package app.cyvovel.android.presentation.features.signup.features.payment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.navigation.fragment.findNavController

import androidx.appcompat.app.AlertDialog
import app.cyvovel.android.R
import app.cyvovel.android.databinding.FragmentSignupPaymentMethodBinding
import app.cyvovel.android.databinding.LayoutButtonPrimaryBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.SupportedPaymentMethod
import app.cyvovel.android.domain.features.users.models.UserPaymentProfile
import app.cyvovel.android.domain.features.users.models.UserRegistrationInfo
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.base.showSnackbar
import app.cyvovel.android.presentation.common.ext.fadeIn
import app.cyvovel.android.presentation.common.ext.hideKeyboard
import app.cyvovel.android.presentation.common.ext.localizedString
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.observeFailure
import app.cyvovel.android.presentation.common.lifecycle.Event
import app.cyvovel.android.presentation.features.signup.BaseSignupFragment
import app.cyvovel.android.presentation.features.signup.BaseSignupViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The [SignupPaymentMethodFragment] prompts the user to select / enter payment information.
 */
class SignupPaymentMethodFragment : BaseSignupFragment() {

    /**
     * Scoped through the host activity by Koin, so state and events set on other signup screens
     * are seen here, and selections made here reach the shared flow.
     */
    private val signupViewModel by sharedViewModel<BaseSignupViewModel>()
    private val paymentViewModel by viewModel<SignupPaymentMethodViewModel>()

    /**
     * Set in onCreateView and declared nullable; the callbacks below use safe calls, so they do
     * nothing once it has been cleared.
     */
    private var binding by autoClearOnDestroyValue<FragmentSignupPaymentMethodBinding?>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSignupPaymentMethodBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onResume() {
        super.onResume()

        // Logged on every resume, not only on first display, so coming back to this screen counts
        // again.
        tracking.trackEvent(TrackingEvent.paymentScreen)

        // reset UI
        Handler(Looper.getMainLooper()).post { hideKeyboard() }
        binding?.spinner?.clearFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.title?.text = localizedString(R.string.signup_payment_method_title)
        binding?.title?.fadeIn()
        binding?.description?.text = localizedString(R.string.signup_payment_method_description)

        // Set default text
        binding?.loadingView?.text = localizedString(R.string.signup_payment_method_other)

        // hide keyboard if necessary
        Handler(Looper.getMainLooper()).post { hideKeyboard() }

        // observe changes
        signupViewModel.run {
            observe(loadingLiveData, ::handleLoadingState)

            observe(paymentProfileEvent, ::handlePaymentProfileData)

            observe(registrationInfo, ::handleRegistrationInfoData)

            observe(progressEvent, ::handleContinueToNextScreen)

            observe(paymentMethodEvent, ::handleReadyForMandateData)

            observeFailure(failureEvent, ::handleFailure)
        }
        paymentViewModel.run {
            // The refreshed list only configures the other-methods dialog, while the plain list
            // rebuilds the button row.
            observe(getRefreshedPaymentMethods(), ::handlePaymentMethodData)
            observe(getPaymentMethods(), ::handleSuportedPaymentMethodData)
        }
        // The first request is made with no country; once registration info arrives,
        // handleRegistrationInfoData requests again with the device country.
        paymentViewModel.requestSupportedPaymentMethod(null, refreshed = true)
    }

    // Payment Method Subscriptions

    private fun handlePaymentProfileData(profile: UserPaymentProfile?) {
        if (profile == null) return

        // A null chargeable flag counts as not completed, so the screen stays and shows the
        // profile status.
        if (profile.chargeable == true) {
            return navigateToNextStep(true)
        }

        // Any other profile leaves the user on this screen and shows its status text, if there is
        // one, as a snackbar.
        val description: String? = profile.status
        description?.let {
            activity?.showSnackbar(it)
        }
    }

    private fun handleSuportedPaymentMethodData(paymentMethods: List<SupportedPaymentMethod>?) {
        if (paymentMethods == null) return
        val paymentMethodSpacing = resources.getDimensionPixelOffset(R.dimen.spacing_200)

        // Emptied first so each new list replaces the buttons instead of adding to them.
        binding?.paymentMethodButtonContainer?.removeAllViews()
        paymentMethods.forEach { supportedPaymentMethod ->

            val button =
                LayoutButtonPrimaryBinding.inflate(layoutInflater, binding?.paymentMethodButtonContainer, false)
            (button.root.layoutParams as LinearLayout.LayoutParams).topMargin = paymentMethodSpacing

            // The string resource is looked up by a name built from the method name. A name of
            // "x" reads "signup_payment_method_x".
            button.root.text = localizedString("signup_payment_method_${supportedPaymentMethod.methodName}")
            // Each button captures its own method, so a tap selects exactly the method it was
            // built for.
            button.root.setOnClickListener {
                onPaymentMethodSelected(supportedPaymentMethod)
            }

            binding?.paymentMethodButtonContainer?.addView(button.root)
        }
    }

    private fun handleRegistrationInfoData(info: UserRegistrationInfo?) {
        if (info == null) return

        // A missing device country is passed as an empty string rather than skipping the request.
        paymentViewModel.requestSupportedPaymentMethod(info.deviceCountry?.country ?: "")
    }

    private fun handleLoadingState(loading: Boolean?) {

        if (loading != null) {
            binding?.loadingView?.setLoading(loading)
        }
    }

    private fun handleReadyForMandateData(paymentMethod: SupportedPaymentMethod?) {

        if (paymentMethod == null) return

        // The method name travels as the nullable "method" argument of the SEPA consent
        // destination.
        val action = SignupPaymentMethodFragmentDirections
            .actionSignupPaymentMethodFragmentToSignupSepaConsentFragment(paymentMethod.methodName)
        findNavController().navigate(action)
    }

    private fun handleContinueToNextScreen(event: Event<Boolean>?) {

        // Navigates only when the event exists and getContentIfNotHandled returns non-null
        // content; the Boolean it carries is not otherwise inspected.
        if (event != null && event.getContentIfNotHandled() != null) {

            navigateToNextStep(true)
        }
    }

    // Failure Data Subscriptions

    private fun handleFailure(failure: Failure?) {

        // display feedback to user
        when (failure) {
            // special error message for SEPA
            is Failure.ServerError -> {
                // Any server error is shown with the SEPA request message, while other failures
                // fall through to the generic showFailure and a null failure is ignored.
                signupActivity.showSnackbar(localizedString(R.string.signup_payment_sepa_request_error))
            }
            null -> Unit
            else -> signupActivity.showFailure(failure)
        }
    }

    // Helpers

    /** Passes the chosen payment method to the shared signup flow and tracks the choice. */
    private fun onPaymentMethodSelected(paymentMethod: SupportedPaymentMethod) {

        // No navigation happens here; this screen moves on only in response to the shared view
        // model's events observed in onViewCreated.
        signupViewModel.selectPaymentMethod(paymentMethod)

        // A method named "x" logs "payment_screen_x_cta".
        tracking.log("payment_screen_${paymentMethod.methodName}_cta")
    }

    private fun launchAddDialog(paymentMethods: List<SupportedPaymentMethod>) {

        // define mappings for supported payment methods
        val supportedOptions = paymentMethods.map { paymentMethod ->

            paymentMethod.methodName to {

                onPaymentMethodSelected(paymentMethod)
            }
        }.toTypedArray()

        // Each call replaces the loading view's click listener, so the dialog always lists the
        // latest methods. The dialog shows raw method names, unlike the localized button labels,
        // and picking one runs the paired selection.
        binding?.loadingView?.setOnClickListener { button ->
            AlertDialog.Builder(requireContext())
                .setItems(supportedOptions.map { it.first }.toTypedArray()) { _, which -> supportedOptions[which].second() }
                .setOnDismissListener { button.isEnabled = true }
                .show()
            // Disabled while the dialog is open so repeated taps cannot stack dialogs; the dismiss
            // listener enables it again.
            button.isEnabled = false

            tracking.log("payment_screen_other_cta")
        }
    }

    private fun handlePaymentMethodData(paymentMethods: List<SupportedPaymentMethod>?) {
        if (paymentMethods == null) return

        launchAddDialog(paymentMethods)
    }

    /** Custom Object for the Spinner items */
    class PaymentMethodSpinnerItem {

        lateinit var label: String

        override fun toString() = label
    }
}
