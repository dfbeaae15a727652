/*
 * Reads the user and the settings with the same free-trips flag, then pairs the user's coin
 * balance with the settings' reward threshold.
 */
package app.cyvovel.android.domain.features.users.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.users.UserRepository

class GetCoinBalance(private val userRepository: UserRepository) :
    UseCase<Pair<Int, Int>?, GetCoinBalance.Params>() {

    class Params {
        var freeTrips = false
            private set
    }

    override suspend fun execute(params: Params): Pair<Int, Int>? {
        val user = userRepository.getUser(params.freeTrips)
        val settings = userRepository.getSettings(params.freeTrips)
        val coinBalance = user.coinBalance
        val maxBalance = settings.loyaltyProperties.rewardAtAmount
        // Both values are needed; otherwise there is no balance to show.
        return if (coinBalance != null && maxBalance != null) {
            Pair(coinBalance, maxBalance)
        } else {
            null
        }
    }
}
