/*
 * Carries the same wallet pre-check as PreCheckModel, but without Gson key names.
 */
package app.cyvovel.android.data.features.user.datasource.entities

data class PreCheckResult(
    val wallet: WalletPreCheckModel,
)
