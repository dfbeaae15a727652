/*
 * Serializable pair of a modality type name and an optional subtype.
 */
package app.cyvovel.android.data.features.filter

import kotlinx.serialization.Serializable

@Serializable
data class ModalityEntity(
    val type: String,
    val subtype: String?
)
