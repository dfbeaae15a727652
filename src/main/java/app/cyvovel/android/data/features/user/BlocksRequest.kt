/*
 * Returns the Retrofit response of the block-list call as is, so callers check its status.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.BlockEntity

import retrofit2.Response

suspend fun UserRepositoryImpl.getBlocksRequest(): Response<List<BlockEntity>> =
    userApi.getBlocksAsync()
