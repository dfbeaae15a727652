/*
 * Stores one referral as a Room entity that kotlinx.serialization can also encode, nesting the
 * redeeming user as RedeemedUserDb.
 */
package app.cyvovel.android.data.features.wallet.referral

import androidx.compose.runtime.Immutable
import androidx.room.Entity
import kotlinx.serialization.Serializable

@Entity
@Serializable
@Immutable
data class ReferralInfoDb(
    val id: String = "",
    val completedAt: String,
    val inviterId: String,
    val inviterReward: Int,
    val redeemedAt: String,
    val redeemedBy: RedeemedUserDb,
    val redeemedById: String,
    val redeemerReward: Int
)
