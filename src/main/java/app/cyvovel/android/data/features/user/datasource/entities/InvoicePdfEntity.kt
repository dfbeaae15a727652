/*
 * Gson reads a response's "pdfUrl" key into this; a missing key leaves null.
 */
package app.cyvovel.android.data.features.user.datasource.entities

import com.google.gson.annotations.SerializedName

data class InvoicePdfEntity(
    @SerializedName("pdfUrl")
    val pdfUrl: String? = null,
)
