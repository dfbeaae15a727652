/*
 * Forwards the chosen supported language to the user repository and returns the repository's
 * Boolean result unchanged.
 */
package app.cyvovel.android.domain.features.users.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.SupportedLanguage

class SetAccountLanguage(
    private val userRepository: UserRepository
) : UseCase<Boolean, SetAccountLanguage.Params>() {

    class Params(val supportedLanguage: SupportedLanguage)

    override suspend fun execute(params: Params): Boolean {
        /**
         * No check or mapping happens here, so any failure the repository reports or throws
         * reaches the caller as is.
         */
        return userRepository.setLanguage(params.supportedLanguage)
    }
}
