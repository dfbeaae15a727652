/*
 * Holds the texts for the referral success screen, all optional and null by default. @Parcelize
 * makes the class Parcelable so it can travel in a navigation Bundle.
 */
package app.cyvovel.android.presentation.features.signup.features.referralSuccess

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SignupReferralSuccessArgs(
    val title: String? = null,
    val description: String? = null,
    val button: String? = null,
    val validUntilLabel: String? = null,
    val validUntil: String? = null,
    val amountLabel: String? = null,
    val amount: String? = null,
    val maxUsesLabel: String? = null,
    val maxUses: String? = null,
) : Parcelable
