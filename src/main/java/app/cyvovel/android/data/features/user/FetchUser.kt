/*
 * Requests the user through the repository's API, returning the raw Retrofit response unchecked.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.UserEntity
import retrofit2.Response

internal suspend fun UserRepositoryImpl.fetchUser(): Response<UserEntity> =
    userApi.getUserAsync()
