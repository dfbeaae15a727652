/*
 * Converts a user entity into the domain User model by delegating entirely to the toUser
 * extension.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.UserEntity
import app.cyvovel.android.data.features.user.mapper.toUser
import app.cyvovel.android.domain.features.users.models.User

internal object GetUserMapper : (UserEntity) -> User {
    override fun invoke(user: UserEntity) = user.toUser()
}
