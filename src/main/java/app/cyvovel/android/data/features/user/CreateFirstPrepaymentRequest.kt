package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.PrepaymentEntity

import retrofit2.Response

/**
 * Creates the first prepayment; validationAmount is always sent as "risk_profile" here.
 */
suspend fun UserRepositoryImpl.createFirstPrepaymentRequest(): Response<PrepaymentEntity> =
    userApi.createPrePaymentAsync(
        PrepaymentEntity(validationAmount = "risk_profile"),
    )
