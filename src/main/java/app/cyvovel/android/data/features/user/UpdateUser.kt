/*
 * Converts signup registration info with toRegisterUserDataEntity and sends the result through the
 * repository's API, returning the raw Retrofit response unchecked.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.UserEntity
import app.cyvovel.android.data.features.user.mapper.toRegisterUserDataEntity
import app.cyvovel.android.domain.features.users.models.SignupRegistrationInfo
import retrofit2.Response

internal suspend fun UserRepositoryImpl.updateUser(info: SignupRegistrationInfo): Response<UserEntity> =
    userApi.updateUserAsync(info.toRegisterUserDataEntity())
