/*
 * Asks the user repository to verify an email address and returns its Boolean answer.
 */
package app.cyvovel.android.domain.features.users.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.users.UserRepository

class GetEmailValidity(
    private val userRepository: UserRepository
) : UseCase<Boolean, GetEmailValidity.Params>() {

    override suspend fun execute(params: Params): Boolean {
        // No check is made here; the result comes straight from the repository.
        return userRepository.requestEmailVerification(params.email)
    }

    class Params {
        var email: String? = null
            private set
    }
}
