/*
 * Drives the invoicing address step of signup by reusing the base address form for a business
 * payment profile. applyRegistrationInfo fills the form from saved registration data, and submit
 * sends the entered values to viewModel.registerPaymentProfile. onViewCreated subscribes three
 * handlers to view-model events. The progress event and a complete payment profile both call
 * navigateToNextStep(true). A payment method event opens the SEPA consent screen with that
 * method's value.
 */
package app.cyvovel.android.presentation.features.signup.features.payment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.findNavController
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.users.models.SupportedPaymentMethod
import app.cyvovel.android.domain.features.users.models.UserPaymentProfile
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileType
import app.cyvovel.android.domain.features.users.models.UserRegistrationInfo
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.ext.localize
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.showKeyboard
import app.cyvovel.android.presentation.common.ext.showToast
import app.cyvovel.android.presentation.common.lifecycle.Event
import app.cyvovel.android.presentation.features.signup.features.address.BaseAddressFragment
import java.util.Locale

class SignupInvoicingAddressFragment : BaseAddressFragment() {

    /**
     * Navigation runs only when consume() yields a non-null value, so a null event, or one whose
     * consume returns null, does nothing.
     */
    private fun handleContinueToNextScreen(event: Event<Boolean>?) {
        event?.consume()?.let {
            navigateToNextStep(true)
        }
    }

    private fun handlePaymentProfileData(profile: UserPaymentProfile?) {
        if (profile == null) return

        // isComplete is a nullable Boolean, so a null value takes the else branch just like false.
        if (profile.isComplete == true) {
            navigateToNextStep(true)
        } else {
            // An incomplete profile without an errorMessage leaves the screen unchanged, with no
            // toast and no navigation.
            profile.errorMessage?.let { showToast(requireContext(), it) }
        }
    }

    private fun handleReadyForMandateData(method: SupportedPaymentMethod?) {
        if (method == null) return

        // The method's value string is passed as the "method" argument of the consent action.
        val args = SignupInvoicingAddressFragmentDirections
            .toSepaConsent(method.value)

        findNavController().navigate(args)
    }

    private fun focusFirstField() {
        binding?.companyName?.edittext?.requestFocus()
        binding?.companyName?.edittext?.let { showKeyboard(it) }
    }

    override fun applyRegistrationInfo(info: UserRegistrationInfo?) {
        super.applyRegistrationInfo(info)

        // Posting to the main looper runs focus and keyboard in a later message, after the current
        // work finishes. It is queued before the null check, so the first field gets focus even
        // when info is null.
        Handler(Looper.getMainLooper()).post {
            focusFirstField()
        }

        if (info == null) return
        val address = info.address

        // Each field is cleared before appending, and a missing address or part appends an empty
        // string, so text left from earlier always goes away.
        binding?.companyName?.edittext?.apply {
            text?.clear()
            append(address?.companyName ?: "")
        }

        binding?.zipCode?.edittext?.apply {
            text?.clear()
            append(address?.zipCode ?: "")
        }

        binding?.street?.edittext?.apply {
            text?.clear()
            append(address?.street ?: "")
        }

        binding?.addition?.edittext?.apply {
            text?.clear()
            append(address?.addition ?: "")
        }

        binding?.city?.edittext?.apply {
            text?.clear()
            append(address?.city ?: "")
        }

        binding?.houseNumber?.edittext?.apply {
            text?.clear()
            append(address?.houseNumber ?: "")
        }

        // Falls back to the Netherlands when no country is known
        val country = localeItems.find { it.locale.country == (address?.country ?: Locale("nl", "NL").country) }
        // indexOf gives the matched item's position, or -1 when no locale item matched.
        binding?.countrySpinner?.setSelection(localeItems.indexOf(country))
    }

    override fun submit(
        companyName: String?,
        street: String?,
        houseNumber: String?,
        addition: String?,
        zipCode: String?,
        city: String?,
        locale: Locale?
    ) {
        // The profile type is always BUSINESS, and the selected locale is sent as the country.
        viewModel.registerPaymentProfile(
            type = UserPaymentProfileType.BUSINESS,
            companyName = companyName,
            street = street,
            houseNumber = houseNumber,
            addition = addition,
            zipCode = zipCode,
            city = city,
            country = locale
        )
    }

    override fun onResume() {
        super.onResume()
        // The event is sent on every resume, including returns from later screens, not only on
        // first display.
        tracker.trackEvent(TrackingEvent.signupInvoicingAddress())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.title?.setText(localize(R.string.signup_invoice_address_title))
        // Makes the company name field visible, since this form reads and submits it.
        binding?.companyName?.visibility = View.VISIBLE

        // Each handler returns early on a null value, so only real payloads act.
        observe(viewModel.paymentProfileEvent, ::handlePaymentProfileData)
        observe(viewModel.progressEvent, ::handleContinueToNextScreen)
        observe(viewModel.paymentMethodEvent, ::handleReadyForMandateData)
    }
}
