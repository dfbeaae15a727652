/*
 * Returns the user entity it is given, with no fields changed.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.UserEntity

internal object ModalitiesUserIdentity : (UserEntity) -> UserEntity {
    override fun invoke(user: UserEntity) = user
}
