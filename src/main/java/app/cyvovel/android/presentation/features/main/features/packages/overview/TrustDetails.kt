/*
 * Holds a minimum combined wallet balance and a package-price-required flag.
 */
package app.cyvovel.android.presentation.features.main.features.packages.overview

data class TrustDetails(
    val minimumWalletCombinedBalance: Int,
    val isPackagePriceRequired: Boolean,
)
