/*
 * Registers a push token through the API, sent as a one-entry map under the key token; the
 * response body may be null.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.UserDeviceEntity
import retrofit2.Response

internal suspend fun UserRepositoryImpl.sendPushToken(token: String): Response<UserDeviceEntity?> =
    userApi.registerPushTokenAsync(
        hashMapOf("token" to token)
    )
