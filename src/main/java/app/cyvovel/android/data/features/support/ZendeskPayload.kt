/*
 * Holds the five string fields of a support ticket payload, with Gson names given explicitly so
 * the JSON keys stay fixed if the properties are renamed. Equality, hashing and toString are
 * written out by hand over all five fields.
 */
package app.cyvovel.android.data.features.support

import com.google.gson.annotations.SerializedName

class ZendeskPayload(
    @SerializedName("category")
    val category: String,
    @SerializedName("modalities")
    val modalities: String,
    @SerializedName("prio")
    val prio: String,
    @SerializedName("subcategory")
    val subcategory: String,
    @SerializedName("title")
    val title: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ZendeskPayload) return false
        // Fields are compared one by one, and the first mismatch returns false.
        if (title != other.title) return false
        if (category != other.category) return false
        if (subcategory != other.subcategory) return false
        if (modalities != other.modalities) return false
        if (prio != other.prio) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the same five fields as equals, in the same order, with the usual multiplier of
        // 31, so equal payloads always hash alike.
        var result = title.hashCode()
        result = 31 * result + category.hashCode()
        result = 31 * result + subcategory.hashCode()
        result = 31 * result + modalities.hashCode()
        result = 31 * result + prio.hashCode()
        return result
    }

    override fun toString(): String {
        return "ZendeskPayload(title=$title, category=$category, subcategory=$subcategory, modalities=$modalities, prio=$prio)"
    }
}
