/*
 * A use case that saves the status in Params as the pending user status through the repository,
 * which GetPendingUserStatus reads back.
 */
package app.cyvovel.android.domain.features.users.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.UserStatus

class SetPendingUserStatus(
    private val userRepository: UserRepository
) : UseCase<UseCase.None, SetPendingUserStatus.Params>() {
    override suspend fun execute(params: Params): None {
        userRepository.setPendingUserStatus(params.userStatus)
        // None carries no data, so callers only learn that the repository write finished without
        // throwing.
        return None()
    }

    class Params(val userStatus: UserStatus)
}
