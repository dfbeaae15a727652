package app.cyvovel.android.domain.features.users.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.UserAddress

/**
 * Saves the user's address and returns it as the backend stored it.
 */
class SetUserAddress(
    private val userRepository: UserRepository
) : UseCase<UserAddress, SetUserAddress.Params>() {

    override suspend fun execute(params: Params): UserAddress =
        userRepository.saveAddress(params.userAddress)

    class Params(val userAddress: UserAddress)
}
