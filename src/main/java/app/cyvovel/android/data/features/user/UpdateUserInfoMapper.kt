/*
 * Maps a user entity to the domain User model by calling toUser on it, adding no logic.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.UserEntity
import app.cyvovel.android.data.features.user.mapper.toUser
import app.cyvovel.android.domain.features.users.models.User

internal object UpdateUserInfoMapper : (UserEntity) -> User {
    override fun invoke(user: UserEntity) = user.toUser()
}
