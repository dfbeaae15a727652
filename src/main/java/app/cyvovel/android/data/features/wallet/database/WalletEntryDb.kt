/*
 * Room table row for one wallet entry, keyed by a string id, and also serializable through
 * kotlinx.serialization and marked immutable for Compose.
 */
package app.cyvovel.android.data.features.wallet.database

import androidx.compose.runtime.Immutable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * Every column except id is nullable and defaults to null, so the row can be built without
 * arguments.
 */
@Entity
@Serializable
@Immutable
data class WalletEntryDb(
    @PrimaryKey
    val id: String = "",
    val currentValue: Int? = null,
    val description: String? = null,
    val originalValue: Int? = null,
    val subtype: String? = null,
    val type: String? = null,
    val userId: String? = null,
    val validTo: String? = null
)
