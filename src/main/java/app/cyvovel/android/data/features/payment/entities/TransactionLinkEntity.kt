/*
 * Gson-mapped payload holding a checkout URL, which stays null when the JSON omits it.
 */
package app.cyvovel.android.data.features.payment.entities

import com.google.gson.annotations.SerializedName

data class TransactionLinkEntity(
    @SerializedName("checkoutUrl")
    val checkoutUrl: String? = null
)
