/*
 * Gson-mapped trust rule entry whose loosely typed value is read as text by the repository.
 */
package app.cyvovel.android.data.features.financialTrust

import com.google.gson.annotations.SerializedName

data class TrustEntry(
    @SerializedName("category")
    val category: String,

    @SerializedName("id")
    val id: String,

    @SerializedName("type")
    val type: String,

    @SerializedName("value")
    val value: Any,
)
