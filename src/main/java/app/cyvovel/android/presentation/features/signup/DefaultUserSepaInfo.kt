/*
 * Function object returning a new default-constructed UserSepaInfo on every call.
 */
package app.cyvovel.android.presentation.features.signup

import app.cyvovel.android.domain.features.payment.models.UserSepaInfo

object DefaultUserSepaInfo : () -> UserSepaInfo {
    override fun invoke(): UserSepaInfo = UserSepaInfo()
}
