/*
 * Holds the monthly, yearly and biYearly prices as integers in one Room row, whose id defaults to
 * "1".
 */
package app.cyvovel.android.data.features.pro

import androidx.compose.runtime.Immutable
import androidx.room.Entity
import kotlinx.serialization.Serializable

@Immutable
@Serializable
@Entity
data class MembershipPricingDbEntry(
    val id: String = "1",
    val monthly: Int,
    val yearly: Int,
    val biYearly: Int,
)
