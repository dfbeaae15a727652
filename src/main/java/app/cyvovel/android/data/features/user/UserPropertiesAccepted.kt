/*
 * Maps any user entity to true without reading any of its fields.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.UserEntity

internal object UserPropertiesAccepted : (UserEntity) -> Boolean {
    override fun invoke(userPropertiesEntity: UserEntity) = true
}
