/*
 * Callback that passes the User returned from setting user info to the signup model.
 */
package app.cyvovel.android.presentation.features.signup

import app.cyvovel.android.domain.features.users.models.User

class SetUserInfoHandler(
    private val model: SignupViewModel,
) : (User) -> Unit {
    override fun invoke(user: User) = model.handleUserInfo(user)
}
