/*
 * Describes one error tied to a named field, with its message and reason.
 */
package app.cyvovel.android.data.common.entities

import com.google.gson.annotations.SerializedName

data class ErrorItemEntity(
    @field:SerializedName("field")
    val field: String?,
    @field:SerializedName("message")
    val message: String?,
    @field:SerializedName("reason")
    val reason: String?
)
