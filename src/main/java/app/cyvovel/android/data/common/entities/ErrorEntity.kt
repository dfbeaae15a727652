/*
 * Models an error response: an overall message and reason plus per-field error items.
 */
package app.cyvovel.android.data.common.entities

import com.google.gson.annotations.SerializedName

data class ErrorEntity(
    @field:SerializedName("errors")
    val errors: List<ErrorItemEntity>?,
    @field:SerializedName("message")
    val message: String?,
    @field:SerializedName("reason")
    val reason: String?
)
