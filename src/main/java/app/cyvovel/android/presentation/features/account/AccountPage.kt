/*
 * Lists the pages the account activity can open first. It is Parcelable so it fits in a Bundle.
 */
package app.cyvovel.android.presentation.features.account

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class AccountPage : Parcelable {
    INVOICES,
    PAYMENT_ACTIVATION,
    PAYMENT_REVIEW,
}
