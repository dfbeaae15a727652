/*
 * Gson-mapped subcategory entry returned by both subcategory endpoints; every field is nullable,
 * so callers must handle missing values.
 */
package app.cyvovel.android.data.features.support

import com.google.gson.annotations.SerializedName

data class SupportOption(
    @SerializedName("id") var id: String?,
    @SerializedName("icon_url") var iconUrl: String?,
    @SerializedName("category_id") var categoryId: String?,
    @SerializedName("lokalise_key") var lokaliseKey: String?,
    @SerializedName("name") var name: String?
)
