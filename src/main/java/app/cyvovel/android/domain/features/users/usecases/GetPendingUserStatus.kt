/*
 * A use case that takes no parameters and returns the pending user status by delegating straight
 * to the repository's getPendingUserStatus.
 */
package app.cyvovel.android.domain.features.users.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.UserStatus

class GetPendingUserStatus(
    private val userRepository: UserRepository
) : UseCase<UserStatus, UseCase.None>() {
    override suspend fun execute(params: None): UserStatus = userRepository.getPendingUserStatus()
}
