/*
 * Room table row holding one user's cash and credit totals; unlike the entry row, these columns
 * are non-null and must be supplied.
 */
package app.cyvovel.android.data.features.wallet.database

import androidx.compose.runtime.Immutable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

@Entity
@Serializable
@Immutable
data class WalletValueDb(
    @PrimaryKey
    val id: String = "",
    val cash: Int,
    val credit: Int,
    val userId: String
)
