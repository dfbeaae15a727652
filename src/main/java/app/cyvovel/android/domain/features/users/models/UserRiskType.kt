/*
 * Lists the risk levels a user can have, parcelable for Android components.
 */
package app.cyvovel.android.domain.features.users.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class UserRiskType : Parcelable {
    PENDING,
    LOW,
    MEDIUM,
    HIGH,
}
