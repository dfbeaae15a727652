/*
 * Holds one membership record's id, active flag and creation time as an immutable, serializable
 * Room row.
 */
package app.cyvovel.android.data.features.pro

import androidx.compose.runtime.Immutable
import androidx.room.Entity
import kotlinx.serialization.Serializable

@Immutable
@Serializable
@Entity
data class MembershipDbEntry(
    val id: String = "",
    val isActive: Boolean,
    val createdAt: String,
)
