/*
 * Loads one prepayment by its id through the user API and hands back the raw Retrofit response.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.PrepaymentEntity

import retrofit2.Response

suspend fun UserRepositoryImpl.getPrepaymentRequest(prepaymentId: String): Response<PrepaymentEntity> =
    userApi.getPrePaymentAsync(prepaymentId)
