/*
 * Gson reads the wallet pre-check from the "wallet" key into this wrapper.
 */
package app.cyvovel.android.data.features.user.datasource.entities

import com.google.gson.annotations.SerializedName

data class PreCheckModel(
    @SerializedName("wallet")
    val wallet: WalletPreCheckModel,
)
