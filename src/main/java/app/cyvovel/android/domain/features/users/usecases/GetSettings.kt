/*
 * Returns the user settings from the user repository, passing the refresh flag through unchanged.
 */
package app.cyvovel.android.domain.features.users.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.Settings

class GetSettings(
    private val userRepository: UserRepository
) : UseCase<Settings, GetSettings.Params>() {

    override suspend fun execute(params: Params): Settings {
        return userRepository.getSettings(params.forceRefresh)
    }

    class Params {
        /**
         * This is a fixed val with no constructor argument, so every call passes false to the
         * repository.
         */
        val forceRefresh: Boolean = false
    }
}
