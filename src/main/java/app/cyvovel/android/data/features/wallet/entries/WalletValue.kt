/*
 * A user's cash and credit balances as read from JSON.
 */
package app.cyvovel.android.data.features.wallet.entries

import com.google.gson.annotations.SerializedName

data class WalletValue(
    @SerializedName("cash")
    val cash: Int,
    @SerializedName("credit")
    val credit: Int,
    @SerializedName("user_id")
    val userId: String
) {
    /**
     * Recomputed on each read, for example cash 300 and credit 200 give 500.
     */
    val total: Int
        get() = cash + credit
}
