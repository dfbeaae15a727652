/*
 * Reads the trust measure entries from the API and turns them into trust details, then combines
 * those with the wallet balance to compute a prepayment. getNeededPrepayment calls the wallet
 * endpoint first and then getTrustDetails, which fetches the measures again on every call. A
 * missing response body counts as an empty list or a zero balance.
 */
package app.cyvovel.android.data.features.financialTrust

import app.cyvovel.android.data.features.wallet.WalletApi
import app.cyvovel.android.domain.features.pass.models.PassRateType
import app.cyvovel.android.domain.features.pass.models.PassType
import app.cyvovel.android.presentation.features.main.features.packages.overview.TrustDetails

class FinancialTrustRepositoryImpl(
    private val api: FinancialTrustApi,
    private val walletApi: WalletApi,
) : FinancialTrustRepository {

    override suspend fun getTrustDetails(): TrustDetails {
        val trustMeasures = getTrustMeasures()

        // A missing entry gives 0, which getNeededPrepayment reads as no minimum; the value is
        // parsed from its text, so it must print as an integer.
        val minWalletCombinedBalance =
            trustMeasures
                .firstOrNull { it.type == "car_ppm_min_wallet_value" }
                ?.value?.toString()
                ?.toInt() ?: 0

        // Only text equal to "true", ignoring case, turns this rule on.
        val isPackagePriceRequired =
            trustMeasures
                .firstOrNull { it.type == "car_package_price_in_wallet_required" }
                ?.value?.toString()
                ?.toBoolean() ?: false

        return TrustDetails(
            minimumWalletCombinedBalance = minWalletCombinedBalance,
            isPackagePriceRequired = isPackagePriceRequired,
        )
    }

    override suspend fun getNeededPrepayment(pass: PassType): Int {
        val walletBalance = walletApi.getWalletValue().body()?.run { cash + credit }
        val details = getTrustDetails()

        return when {
            // For example, with a minimum of 100, cash of 30 and credit of 20, the result is 50;
            // it goes negative when the wallet already exceeds the minimum.
            pass.type == PassRateType.REGULAR &&
                    details.minimumWalletCombinedBalance != 0 ->
                details.minimumWalletCombinedBalance - (walletBalance ?: 0)

            // A pass with no price needs no prepayment.
            pass.type == PassRateType.PASS &&
                    details.isPackagePriceRequired ->
                pass.price?.let { packagePrice -> packagePrice - (walletBalance ?: 0) } ?: 0

            else -> 0
        }
    }

    suspend fun getTrustMeasures() =
        api.getTrustMeasures().body() ?: listOf()
}
