/*
 * Converts a user entity into the domain User model through toUser, with no extra handling of its
 * own.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.UserEntity
import app.cyvovel.android.data.features.user.mapper.toUser
import app.cyvovel.android.domain.features.users.models.User

internal object SetUserInfoMapper : (UserEntity) -> User {
    override fun invoke(userEntity: UserEntity) = userEntity.toUser()
}
