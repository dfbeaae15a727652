/*
 * Holds fixed composable lambdas that draw the coins screen, its two headers and its two reward
 * states from hard-coded sample state. Each screen lambda builds a CoinsContract.State, passes an
 * empty callback, and takes its navigation slot from a sibling field through that field's getter.
 * The getter runs when the screen lambda is composed, not when the object is set up, so
 * reassigning a navigation field changes what the screen shows on later compositions.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.coins

import androidx.compose.runtime.Composable
import app.cyvovel.android.presentation.features.main.features.wallet.WalletNavigation

// Composable lambdas of the coins screen, each created once and shared.
internal object ComposableSingletonsCoinsScreenKt {
    /**
     * Navigation slot for proCoinsScreen: the coin details content with a no-op callback.
     */
    @JvmField
    var proCoinsScreenNavigation: @Composable () -> Unit = {
        WalletNavigation.CoinsDetailsContent({})
    }

    /**
     * Pro user in COINS mode without a coinsAmount, so the count comes from the State default
     * while the goal is 10.
     */
    @JvmField
    var proCoinsScreen: @Composable () -> Unit = {
        CoinsScreen(
            CoinsContract.State(
                necessaryCoinsAmount = 10,
                mode = CoinsContract.Mode.COINS,
                isUserPro = true
            ),
            {},
            ComposableSingletonsCoinsScreenKt.getProCoinsScreenNavigation()
        )
    }

    @JvmField
    var coinsScreenWithProgressNavigation: @Composable () -> Unit = {
        WalletNavigation.CoinsDetailsContent({})
    }

    /**
     * Progress sample: 4 of the 10 needed coins collected, with 18 days of validity.
     */
    @JvmField
    var coinsScreenWithProgress: @Composable () -> Unit = {
        CoinsScreen(
            CoinsContract.State(
                coinsAmount = 4,
                daysValid = 18,
                necessaryCoinsAmount = 10,
                mode = CoinsContract.Mode.COINS,
                isUserPro = true
            ),
            {},
            ComposableSingletonsCoinsScreenKt.getCoinsScreenWithProgressNavigation()
        )
    }

    @JvmField
    var coinsScreenWithRewardNavigation: @Composable () -> Unit = {
        WalletNavigation.CoinsDetailsContent({})
    }

    /**
     * Same numbers as the progress sample plus a reward, so the screen takes its reward branch.
     */
    @JvmField
    var coinsScreenWithReward: @Composable () -> Unit = {
        CoinsScreen(
            CoinsContract.State(
                coinsAmount = 4,
                daysValid = 18,
                necessaryCoinsAmount = 10,
                mode = CoinsContract.Mode.COINS,
                isUserPro = true,
                reward = CoinsContract.RewardPresentation("1x €3,30 discount")
            ),
            {},
            ComposableSingletonsCoinsScreenKt.getCoinsScreenWithRewardNavigation()
        )
    }

    /**
     * Reward section when nothing has been earned yet; it takes no arguments.
     */
    @JvmField
    var noRewardEarnedState: @Composable () -> Unit = {
        showNoRewardEarnedState()
    }

    /**
     * Reward section for an earned reward, with a no-op action callback.
     */
    @JvmField
    var rewardEarnedState: @Composable () -> Unit = {
        showRewardEarnedState(
            CoinsContract.RewardPresentation("1x €3,30 discount"), {}
        )
    }

    /**
     * Header for a user without pro, with a no-op click action.
     */
    @JvmField
    var noProCoinsHeader: @Composable () -> Unit = {
        NoProCoinsHeader({})
    }

    /**
     * Header for a pro user, with a no-op click action.
     */
    @JvmField
    var proCoinsHeader: @Composable () -> Unit = {
        ProCoinsHeader({})
    }

    @JvmField
    var defaultCoinsScreenNavigation: @Composable () -> Unit = {
        WalletNavigation.CoinsDetailsContent({})
    }

    /**
     * Only the goal of 10 is set, so mode and isUserPro keep their State defaults.
     */
    @JvmField
    var defaultCoinsScreen: @Composable () -> Unit = {
        CoinsScreen(
            CoinsContract.State(necessaryCoinsAmount = 10),
            {},
            ComposableSingletonsCoinsScreenKt.getDefaultCoinsScreenNavigation()
        )
    }

    /**
     * Each getter returns the field's current value, so a reassigned field is seen by every later
     * caller.
     */
    fun getProCoinsScreenNavigation(): @Composable () -> Unit {
        return proCoinsScreenNavigation
    }

    fun getProCoinsHeader(): @Composable () -> Unit {
        return proCoinsHeader
    }

    fun getDefaultCoinsScreenNavigation(): @Composable () -> Unit {
        return defaultCoinsScreenNavigation
    }

    fun getDefaultCoinsScreen(): @Composable () -> Unit {
        return defaultCoinsScreen
    }

    fun getProCoinsScreen(): @Composable () -> Unit {
        return proCoinsScreen
    }

    fun getCoinsScreenWithProgressNavigation(): @Composable () -> Unit {
        return coinsScreenWithProgressNavigation
    }

    fun getCoinsScreenWithProgress(): @Composable () -> Unit {
        return coinsScreenWithProgress
    }

    fun getCoinsScreenWithRewardNavigation(): @Composable () -> Unit {
        return coinsScreenWithRewardNavigation
    }

    fun getCoinsScreenWithReward(): @Composable () -> Unit {
        return coinsScreenWithReward
    }

    fun getNoRewardEarnedState(): @Composable () -> Unit {
        return noRewardEarnedState
    }

    fun getRewardEarnedState(): @Composable () -> Unit {
        return rewardEarnedState
    }

    fun getNoProCoinsHeader(): @Composable () -> Unit {
        return noProCoinsHeader
    }
}
