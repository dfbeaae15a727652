/*
 * Copies a user entity with its phone marketing consent flag replaced by the constructor's value.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.UserEntity

internal class MarketingConsentUpdate(private val consent: Boolean) : (UserEntity) -> UserEntity {
    override fun invoke(user: UserEntity) =
        user.copy(isPhoneMarketingConsentGranted = consent)
}
