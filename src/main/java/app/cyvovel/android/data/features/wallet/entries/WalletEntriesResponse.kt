/*
 * Gson builds this from a paged JSON response.
 */
package app.cyvovel.android.data.features.wallet.entries

import com.google.gson.annotations.SerializedName

class WalletEntriesResponse {
    @SerializedName("pagination")
    private var pagination: Pagination? = null

    /**
     * Only Gson sets this; it stays null if the "result" key is missing.
     */
    @SerializedName("result")
    var walletEntries: List<WalletEntry>? = null
        private set
}
