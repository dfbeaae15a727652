/*
 * Use case that hands a partly filled UserAddress to the user repository and returns the address
 * it completes.
 */
package app.cyvovel.android.domain.features.users.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.UserAddress

/**
 * Completes an address from its zip code and house number.
 */
class GetAddressCompletion(
    private val userRepository: UserRepository
) : UseCase<UserAddress, GetAddressCompletion.Params>() {

    /**
     * The address goes on as given; a failure of the repository call propagates to the caller.
     */
    override suspend fun execute(params: Params): UserAddress =
        userRepository.getAddressCompletion(params.userAddress)

    class Params(val userAddress: UserAddress)
}
