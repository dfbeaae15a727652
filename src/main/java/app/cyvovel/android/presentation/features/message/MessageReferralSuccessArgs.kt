/*
 * Parcelable referral-success payload that also formats its amount.
 */
package app.cyvovel.android.presentation.features.message

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class MessageReferralSuccessArgs(
    val amount: Int?,
    val redeemedBy: String?
) : Parcelable {
    /**
     * For example, 1250 becomes "€ 12,50", and a null amount gives an empty string.
     */
    val formattedAmount
        get() = amount?.let { String.format("\u20ac %.2f", it.toFloat() / 100f) }?.replace(".", ",")
            ?: ""
}
