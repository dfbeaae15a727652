/*
 * Room table holding a filter, which can also be serialized with kotlinx.serialization.
 */
package app.cyvovel.android.data.features.filter

import androidx.compose.runtime.Immutable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * The id defaults to "1", so filters built without an id all share one row; the set removes
 * duplicate modalities.
 */
@Serializable
@Immutable
@Entity
data class FilterEntity(
    @PrimaryKey val id: String = "1",
    val activeModalities: List<ModalityEntity> = emptyList(),
    val previouslyShownModalities: Set<ModalityEntity> = emptySet(),
)
