/*
 * Gson-mapped support category from the support-categories endpoint: id, name, icon URL and
 * lokalise key, all mutable.
 */
package app.cyvovel.android.data.features.support

import com.google.gson.annotations.SerializedName

data class IssueCategory(
    @SerializedName("id")
    var id: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("icon_url")
    var iconUrl: String,
    @SerializedName("lokalise_key")
    var lokaliseKey: String
)
