/*
 * Parcelable payment method that may nest sub-methods of its own type; parcelize generates its
 * serialization.
 */
package app.cyvovel.android.domain.features.users.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SupportedPaymentMethod(
    val label: String,
    val methodName: String,
    val needsMandate: Boolean,
    val subMethods: List<SupportedPaymentMethod>
) : Parcelable
