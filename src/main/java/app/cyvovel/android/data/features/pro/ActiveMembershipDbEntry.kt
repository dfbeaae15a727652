/*
 * Room row for the stored active membership, keyed by id, with dates kept as strings. It is also
 * Serializable and marked Immutable for Compose.
 */
package app.cyvovel.android.data.features.pro

import androidx.compose.runtime.Immutable
import androidx.room.Entity
import androidx.room.PrimaryKey

import kotlinx.serialization.Serializable

@Serializable
@Immutable
@Entity(tableName = Tables.ACTIVE_MEMBERSHIP)
data class ActiveMembershipDbEntry(
    @PrimaryKey
    val id: String,
    val isActive: Boolean,
    val createdAt: String,
    val activeTo: String,
    val amount: Int,
    val canceledAt: String?,
    val lifetimeSavings: Int,
    val recurrence: String
)
