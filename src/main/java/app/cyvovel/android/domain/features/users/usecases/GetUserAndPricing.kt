/*
 * Loads the user, then tries to load pricing, and returns both in one holder. A failure loading
 * the user propagates. A pricing failure leaves pricing null, unless it is a network-connection
 * failure, which is rethrown.
 */
package app.cyvovel.android.domain.features.users.usecases

import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.trips.models.Pricing
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.User

class GetUserAndPricing(
    private val userRepository: UserRepository
) : UseCase<GetUserAndPricing.UserAndPricing, UseCase.None>() {

    override suspend fun execute(params: None): UserAndPricing {
        val user = userRepository.getUser()
        var pricing : Pricing? = null
        // Only connectivity failures abort; other errors leave pricing empty
        try {
            pricing = userRepository.getPricing()
        } catch (e: DataModuleException) {
            when (e.failure) {
                is Failure.NetworkConnection -> {
                    // Rethrowing means the caller sees the lost connection instead of a result
                    // with null pricing.
                    throw e
                }
                else -> {}
            }
        } catch (e: Exception) {
            // Any other exception is logged and swallowed, so pricing stays null.
            tracking.logException(e)
        }

        return UserAndPricing(user, pricing)
    }

    /**
     * pricing is null whenever its load failed with anything but a connectivity error.
     */
    class UserAndPricing(val user : User, val pricing: Pricing?)
}
