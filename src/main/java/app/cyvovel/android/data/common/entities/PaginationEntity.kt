/*
 * Carries paging data for a list response: limit, offset, page count and two totals, each null
 * when omitted.
 */
package app.cyvovel.android.data.common.entities

import com.google.gson.annotations.SerializedName

data class PaginationEntity(
    @field:SerializedName("limit")
    val limit: Int?,
    @field:SerializedName("offset")
    val offset: Int?,
    @field:SerializedName("pages")
    val pages: Int?,
    @field:SerializedName("total")
    val total: Int?,
    @field:SerializedName("total_amount")
    val totalAmount: Int?
)
