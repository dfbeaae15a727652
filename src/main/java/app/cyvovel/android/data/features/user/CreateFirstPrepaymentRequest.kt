package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.PrepaymentEntity

import retrofit2.Response

/**
 * Creates the first prepayment; its type is always "risk_profile" here.
 */
suspend fun UserRepositoryImpl.createFirstPrepaymentRequest(): Response<PrepaymentEntity> =
    userApi.createPrePaymentAsync(
        PrepaymentEntity(type = "risk_profile"),
    )
