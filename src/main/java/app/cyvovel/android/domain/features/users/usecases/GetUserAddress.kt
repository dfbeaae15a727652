/*
 * Fetches the user's address from the user repository, with the caller choosing the source.
 */
package app.cyvovel.android.domain.features.users.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.UserAddress

class GetUserAddress(
    private val userRepository: UserRepository
) : UseCase<UserAddress, GetUserAddress.Params>() {

    override suspend fun execute(params: Params): UserAddress {
        return userRepository.getUserAddress(params.fromCloud)
    }

    /**
     * The flag is forwarded as is, so the source is chosen on every call.
     */
    class Params(val fromCloud: Boolean)
}
