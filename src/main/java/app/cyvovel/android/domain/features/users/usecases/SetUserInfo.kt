/*
 * Registers a user from signup info after removing sensitive fields, then passes the registered
 * user to tracking before returning it.
 */
package app.cyvovel.android.domain.features.users.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.SignupRegistrationInfo
import app.cyvovel.android.domain.features.users.models.User

class SetUserInfo(private val userRepository: UserRepository) :
        UseCase<User, SetUserInfo.Params>() {

    data class Params(val user: SignupRegistrationInfo)

    override suspend fun execute(params: Params): User {
        /**
         * The password is always cleared, but the email is cleared only when isSocialUser is
         * exactly true, so false or null keeps it.
         */
        val infoToRegister = params.user.copy(
                email = if (params.user.isSocialUser == true) null else params.user.email,
                password = null
        )
        return userRepository.registerUser(infoToRegister).also {
            tracking.setUser(it)
        }
    }
}
