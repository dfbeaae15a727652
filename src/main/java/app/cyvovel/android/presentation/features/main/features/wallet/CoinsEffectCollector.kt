/*
 * Turns each coins-screen effect into a side action: three effect types navigate through
 * MainActions using the same NavOptions, and the tutorial effect only logs an onboarding event.
 * Passed as the collector to a Flow's collect, so emit runs once per effect, in emission order.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import android.content.Context
import androidx.navigation.NavOptions
import app.cyvovel.android.presentation.features.main.MainActions
import app.cyvovel.android.presentation.features.main.features.wallet.coins.CoinsContract
import app.cyvovel.android.presentation.features.onboarding.Onboarding
import kotlinx.coroutines.flow.FlowCollector

/**
 * The context is only needed for the onboarding log, and navOptions is shared by every navigation
 * this collector starts.
 */
internal class CoinsEffectCollector(
    private val actions: MainActions,
    private val context: Context,
    private val navOptions: NavOptions
) : FlowCollector<CoinsContract.Effect> {
    override suspend fun emit(value: CoinsContract.Effect) {
        handleEffect(value)
    }

    private suspend fun handleEffect(effect: CoinsContract.Effect) {
        // Each branch is a single call. OpenRewardsScreen targets the reward route that
        // WalletNavigation.graph registers, so both sides depend on the same Uri.
        when (effect) {
            is CoinsContract.Effect.OpenCheckProSubscriptionDetails -> actions.navigateTo(
                actions.checkProSubscriptionUri(),
                navOptions
            )

            is CoinsContract.Effect.OpenCheckProBenefitsScreen -> actions.navigateTo(
                actions.checkProBenefitsUri(),
                navOptions
            )

            is CoinsContract.Effect.OpenCoinsTutorial -> Onboarding.logEvent(
                context,
                "loyalty_onboarding_coins"
            )

            is CoinsContract.Effect.OpenRewardsScreen -> actions.navigateTo(
                WalletNavigation.coinsRewardUri,
                navOptions
            )
        }
    }
}
