/*
 * Holds a user's sign-up data as one parcelable record. Every field is a nullable var, so a partly
 * filled record is valid and any field can be set or cleared later.
 */
package app.cyvovel.android.domain.features.users.models

import android.os.Parcelable
import app.cyvovel.android.domain.features.location.models.Location
import java.util.Locale
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserRegistrationInfo(
    var id: String?,
    var firstName: String?,
    var lastName: String?,
    var email: String?,
    var password: String?,
    var language: String?,
    var termsGeneral: Boolean?,
    var termsPrivacy: Boolean?,
    var termsPromotion: Boolean?,
    var signupLocation: Location?,
    var applicantId: String?,
    var phonenumber: String?,
    var verificationCode: String?,
    var paymentReferenceNumber: String?,
    var paymentReferrer: PaymentReferrer?,
    var isSocialUser: Boolean?,
    var deviceCountry: Locale?,
    var phoneNumberCountry: Locale?,
    var addressCountry: Locale?,
    var paymentProfileType: UserPaymentProfileType?,
    var paymentProfileMethod: SupportedPaymentMethod?,
    var invoicingAddress: UserAddress?
) : Parcelable {


}
