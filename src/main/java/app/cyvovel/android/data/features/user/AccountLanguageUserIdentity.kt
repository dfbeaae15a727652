/*
 * Passes a user entity through unchanged, as an entity-to-entity function.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.UserEntity

internal object AccountLanguageUserIdentity : (UserEntity) -> UserEntity {
    override fun invoke(user: UserEntity) = user
}
