/*
 * Callback that stores a payment profile's id as the signup model's pending id, then posts the
 * profile with its URL extended by query parameters.
 */
package app.cyvovel.android.presentation.features.signup

import android.net.Uri
import app.cyvovel.android.domain.features.users.models.UserPaymentProfile

class PaymentProfileSetupHandler(
    private val model: SignupViewModel,
    private val methodId: String,
) : (UserPaymentProfile) -> Unit {
    fun handlePaymentProfile(paymentProfile: UserPaymentProfile) {
        model.pendingProfileId = paymentProfile.id
        model.paymentProfileEvent.postValue(
            paymentProfile.apply {
                // The profile is changed in place before posting; a null url stays null, and
                // otherwise existing parameters are kept while accepted=1 and method_id=methodId
                // are appended.
                url = url?.let {
                    Uri.parse(it).buildUpon()
                        .appendQueryParameter("accepted", "1")
                        .appendQueryParameter("method_id", methodId)
                        .build()
                        .toString()
                }
            }
        )
    }

    override fun invoke(paymentProfile: UserPaymentProfile) {
        handlePaymentProfile(paymentProfile)
    }
}
