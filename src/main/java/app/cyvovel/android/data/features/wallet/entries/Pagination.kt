/*
 * Gson maps a paged response's page metadata onto these nullable fields, each staying null when
 * its JSON key is absent.
 */
package app.cyvovel.android.data.features.wallet.entries

import com.google.gson.annotations.SerializedName

class Pagination {
    @SerializedName("current_page")
    private var currentPage: Int? = null

    @SerializedName("items_per_page")
    private var itemsPerPage: Int? = null

    @SerializedName("total_count")
    private var totalCount: Int? = null

    @SerializedName("total_pages")
    private var totalPages: Int? = null
}
