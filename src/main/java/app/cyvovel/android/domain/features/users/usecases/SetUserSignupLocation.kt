/*
 * Sends the user's signup location only once: a stored preference flag short-circuits later calls.
 * Otherwise the location is sent only after a successful session refresh, for a current user who
 * accepted the general terms.
 */
package app.cyvovel.android.domain.features.users.usecases

import android.content.SharedPreferences
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.auth.AuthRepository
import app.cyvovel.android.domain.features.location.models.Location
import app.cyvovel.android.domain.features.users.UserRepository

class SetUserSignupLocation(
    private val userRepository: UserRepository,
    private val authRepository: AuthRepository,
    private val prefs: SharedPreferences
) : UseCase<Boolean, SetUserSignupLocation.Params>() {

    data class Params(
        val location: Location
    )

    override suspend fun execute(params: Params): Boolean {
        if (prefs.getBoolean(SIGNUP_USER_LOCATION, false)) return true  // already done successfully
        /**
         * A failed refresh, or terms that are not exactly true, returns false and leaves the flag
         * unset, so the next call tries again.
         */
        if (authRepository.refreshSession()) {
            val user = authRepository.getCurrentUser()
            if (user.acceptedGeneralTerms == true) {
                userRepository.updateLocation(params.location)
                // The flag is set only after updateLocation returns, so an exception from that
                // call leaves it unset.
                prefs.edit().putBoolean(SIGNUP_USER_LOCATION, true).apply()
                return true
            }
        }
        return false
    }

    companion object {
        private const val SIGNUP_USER_LOCATION = "SIGNUP_USER_LOCATION"
    }
}
