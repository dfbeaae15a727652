/*
 * Copies a user entity with its modality preference replaced by the list passed at construction.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.UserEntity

internal class PreferredModalitiesUpdate(
    private val modalities: List<String>
) : (UserEntity) -> UserEntity {
    override fun invoke(user: UserEntity) =
        user.copy(modalityPreference = modalities)
}
