/*
 * Personal or business profile kind, made parcelable so it can be passed through Android bundles.
 */
package app.cyvovel.android.domain.features.users.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class UserPaymentProfileType : Parcelable {
    PERSONAL,
    BUSINESS
}
