/*
 * Extracts the id from a phone verification entity, turning a null id into an empty string.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.PhoneVerificationEntity

internal object PhoneVerificationIdMapper : (PhoneVerificationEntity) -> String {
    override fun invoke(phoneVerification: PhoneVerificationEntity) =
        phoneVerification.id.orEmpty()
}
