/*
 * Serializable, immutable list-ordering setting: an id, an optional sort field and a direction
 * that defaults to descending.
 */
package app.cyvovel.android.data.features.filter

import androidx.compose.runtime.Immutable
import kotlinx.serialization.Serializable

@Serializable
@Immutable
data class VehicleListEntity(
    val id: String = "1",
    val descending: Boolean = true,
    val orderBy: String? = null,
)
