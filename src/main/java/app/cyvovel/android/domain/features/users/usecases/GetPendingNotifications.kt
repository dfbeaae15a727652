/*
 * Fetches the user settings through the user repository, passing the refresh flag, and returns a
 * new list that nothing fills, so the result is always empty.
 */
package app.cyvovel.android.domain.features.users.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.Settings

class GetPendingNotifications(
    private val userRepository: UserRepository
) : UseCase<List<Any>, GetPendingNotifications.Params>() {

    override suspend fun execute(params: Params): List<Any> {
        val notificationsList = mutableListOf<Any>()
        val settings: Settings = userRepository.getSettings(params.forceRefresh)

        return notificationsList
    }

    class Params {
        /**
         * Params takes no constructor argument, so this flag is always false.
         */
        val forceRefresh: Boolean = false
    }
}
