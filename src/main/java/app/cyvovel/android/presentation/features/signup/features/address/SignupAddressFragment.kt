/*
 * Address step of signup for a personal payment profile, built on BaseAddressFragment. On view
 * creation it sets the title and starts observing the view model. Entered address fields go to
 * submitAddress tagged PERSONAL. When addressSubmitted emits, the fragment navigates to the next
 * step and logs a finish event. A screen-tracking event is sent on every resume.
 */
package app.cyvovel.android.presentation.features.signup.features.address

import android.os.Bundle
import android.view.View

import app.cyvovel.android.R
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileType
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.stringRes

import java.util.Locale

class SignupAddressFragment : BaseAddressFragment() {

    override fun submit(street: String, number: String, addition: String, postalCode: String, city: String, state: String, country: Locale) {
        viewModel.submitAddress(UserPaymentProfileType.PERSONAL, street, number, addition, postalCode, city, state, country)
    }

    override fun onResume() {
        super.onResume()
        tracking.trackEvent(TrackingEvent.addressScreen())
    }

    /**
     * The address string is ignored; only the arrival of the event matters here.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun handleReadyForLicense(address: String) {
        navigateToNextStep(up = true)
        tracking.logEvent("finished_address_details")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.title?.text = stringRes(R.string.signup_address_title)
        // Observing from here ties navigation to addressSubmitted emitting rather than to the
        // submit call itself.
        observe(viewModel.addressSubmitted(), ::handleReadyForLicense)
    }
}
