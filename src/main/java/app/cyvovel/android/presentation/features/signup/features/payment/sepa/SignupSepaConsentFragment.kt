/*
 * Shows a signup SEPA mandate consent screen and reacts to state in the signup view model it
 * shares with its activity. Pressing pay hands the method to submitZipCode. The loading, progress,
 * payment profile and failure streams then drive the UI. A progress event or a chargeable profile
 * moves to the next step, while any other profile with a setup URL opens it in a custom tab.
 */
package app.cyvovel.android.presentation.features.signup.features.payment.sepa

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.navigation.fragment.findNavController
import app.cyvovel.android.R
import app.cyvovel.android.databinding.LayoutSignupTextBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.UserPaymentProfile
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.base.showSnackbar
import app.cyvovel.android.presentation.common.ext.fadeIn
import app.cyvovel.android.presentation.common.ext.localizedString
import app.cyvovel.android.presentation.common.ext.localizedStringByKey
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.observeFailure
import app.cyvovel.android.presentation.common.ext.openCustomTab
import app.cyvovel.android.presentation.common.lifecycle.Event
import app.cyvovel.android.presentation.features.signup.BaseSignupFragment
import app.cyvovel.android.presentation.features.signup.BaseSignupViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SignupSepaConsentFragment : BaseSignupFragment() {

    val sharedViewModel by sharedViewModel<BaseSignupViewModel>()

    val args by navArgs<SignupSepaConsentFragmentArgs>()

    /**
     * The property is nullable, so every later use goes through safe calls or requireNotNull.
     */
    private var binding by autoClearOnDestroyValue<LayoutSignupTextBinding>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutSignupTextBinding.inflate(inflater, container, false)
        // requireNotNull throws instead of returning a view if the delegate did not keep the
        // binding just assigned.
        return requireNotNull(binding).root
    }

    /**
     * This runs on every resume, so coming back from the custom tab opened in
     * handlePaymentProfileData logs the screen event again.
     */
    override fun onResume() {
        super.onResume()
        // Track payment screen viewed event
        tracking.trackEvent(TrackingEvent.paymentScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.titleText?.text = localizedString(R.string.signup_payment_mandate_title)
        binding?.titleText?.fadeIn()
        // Falls back to "ideal" when no payment method was passed in the arguments
        val method = args.method ?: "ideal"
        // The key is built from the method, so method "sepa" reads
        // signup_payment_verification_mandate_description_sepa, and with no argument the _ideal
        // key is read.
        binding?.descriptionText?.text = localizedStringByKey(
            "signup_payment_verification_mandate_description_$method"
        )
        binding?.payButton?.text = localizedString(R.string.signup_payment_verification_mandate_pay)
        binding?.payButton?.setOnClickListener {
            // The same fallback is applied here, so the submitted method matches the one the
            // description was chosen for.
            sharedViewModel.submitZipCode(args.method ?: "ideal")
            // Payment pay clicked event
            tracking.trackEvent(TrackingEvent.paymentSepaBankCta)
        }

        with(sharedViewModel) {
            observe(loadingLiveData, ::handleLoadingState)
            observe(progressEvent, ::handleContinueToNextScreen)
            observe(paymentProfileEvent, ::handlePaymentProfileData)
            observeFailure(failureEvent, ::handleFailure)
        }
    }

    private fun handleLoadingState(loading: Boolean?) {
        // A null value leaves the button state as it is.
        loading?.let { binding?.payButton?.setLoading(it) }
    }

    private fun handlePaymentProfileData(profile: UserPaymentProfile?) {
        profile?.apply {
            // chargeable is nullable, so only an explicit true skips setup, and a false or null
            // with no setupUrl does nothing.
            if (chargeable == true) navigateToNextStep(true)
            else setupUrl?.let { requireContext().openCustomTab(it) }
        }
    }

    private fun handleFailure(failure: Failure?) {
        // A ServerError gets a screen-specific snackbar, other failures go to the generic
        // showFailure, and null is ignored.
        when(failure) {
            is Failure.ServerError -> requireActivity().showSnackbar(localizedString(R.string.signup_payment_sepa_request_error))
            null -> Unit
            else -> requireActivity().showFailure(failure)
        }
    }

    private fun handleContinueToNextScreen(event: Event<Boolean>?) {
        // Navigation happens only when getContentIfNotHandled returns content, and a null result
        // leaves the screen as it is.
        event?.getContentIfNotHandled()?.let { navigateToNextStep(true) }
    }
}
