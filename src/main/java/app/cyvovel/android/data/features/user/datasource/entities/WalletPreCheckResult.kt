/*
 * Plain result with an amount to pay and a reason; it has no Gson key annotations.
 */
package app.cyvovel.android.data.features.user.datasource.entities

data class WalletPreCheckResult(
    val amountToPay: Int,
    val reason: String
)
