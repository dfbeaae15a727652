/*
 * Wraps one response payload of type T with its optional pagination data.
 */
package app.cyvovel.android.data.common.entities

import com.google.gson.annotations.SerializedName

data class BasicResultEntity<T>(
    @field:SerializedName("pagination")
    val pagination: PaginationEntity?,
    @field:SerializedName("result")
    val result: T?
)
