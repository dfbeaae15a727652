/*
 * Carries the redeemed promo's four optional display strings as a parcelable navigation argument;
 * any of them may be null.
 */
package app.cyvovel.android.presentation.features.promo.redeemSuccess

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RedeemSuccessArgs(
    val validUntil: String?,
    val description: String?,
    val title: String?,
    val maxUses: String?
) : Parcelable
