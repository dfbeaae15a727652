/*
 * Wipes locally held user state in a fixed order. It resets tracking, empties every database table
 * and each injected repository, and sets four preference flags to false. Then it switches Zendesk
 * to an anonymous identity, calls the user repository's logout and blanks the Crashlytics user id.
 */
package app.cyvovel.android.domain.features.users.usecases

import android.content.SharedPreferences
import app.cyvovel.android.data.common.CheckDatabase
import app.cyvovel.android.domain.common.BaseRepository
import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.common.UseCase.None
import app.cyvovel.android.domain.features.users.UserRepository
import com.google.firebase.crashlytics.FirebaseCrashlytics
import zendesk.core.AnonymousIdentity
import zendesk.core.Zendesk

class ClearUserInfo(
    private val userRepository: UserRepository,
    private val repositories: List<BaseRepository>,
    private val prefs: SharedPreferences,
    private val database: CheckDatabase
) : UseCase<None, None>() {

    /**
     * Local data is cleared before the remote logout, so a rethrown network failure still leaves
     * the local data wiped. In that case the Crashlytics user id is not blanked, because that line
     * is never reached.
     */
    override suspend fun execute(params: None): None {
        tracking.reset()
        database.clearAllTables()
        repositories.forEach {
            it.clear()
        }
        prefs.edit().putBoolean("FCM_TOKEN_REGISTERED", false).apply()
        prefs.edit().putBoolean("ZENDESK_TOKEN_REGISTERED", false).apply()
        prefs.edit().putBoolean("SIGNUP_USER_LOCATION", false).apply()
        prefs.edit().putBoolean("LAST_KNOWN_USER_FULL_ACCESS", false).apply()
        // Network failures are propagated; any other error is only reported.
        try {
            Zendesk.INSTANCE.setIdentity(AnonymousIdentity())
            userRepository.logout()
        } catch (ex: DataModuleException) {
            if (ex.failure is Failure.NetworkConnection) {
                throw ex
            }
            tracking.logException(ex)
        } catch (ex: Exception) {
            tracking.logException(ex)
        }
        FirebaseCrashlytics.getInstance().setUserId("")
        return None()
    }

}
