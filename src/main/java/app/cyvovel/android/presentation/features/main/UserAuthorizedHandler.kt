/*
 * Handles a loaded user: it may stop early for a pending language refresh or a migration,
 * otherwise stores the user, computes and caches the access level, posts location and status
 * events, and starts a membership check once. The returned Any carries no data.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.features.main.features.MainViewContract
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import kotlinx.coroutines.flow.update

internal class UserAuthorizedHandler(
    private val model: MainViewModel,
    private val onComplete: (() -> Unit)?
) : (User) -> Any {

    override fun invoke(user: User): Any {
        // The flag is cleared before the language check, so later calls skip that check whatever
        // it returned.
        if (model.refreshRequested) {
            model.refreshRequested = false
            if (model.updateLanguageIfChanged(user)) return Any()
        }
        // A true result skips the callback, the state update and every event below.
        if (model.migrateGermanUser(user)) return Any()

        onComplete?.invoke()
        model.currentUser = user
        model.requestIfUserBlocked()

        val isAddressNotRequired = Firebase.remoteConfig.getBoolean("noAddressToSignup")
        val isLicenseNotRequired = Firebase.remoteConfig.getBoolean("licenseSkippable")

        model.mutableUiState.update {
            it.copy(
                user = user,
                fullAccess = user.run {
                    (isAcceptedGeneralTerms && isPaymentApproved &&
                            (hasAddress() != false || isAddressNotRequired) &&
                            (hasSubmittedDocuments || isLicenseNotRequired)).also { isFullAccess ->
                        model.sharedPreferences
                            .edit()
                            .putBoolean("LAST_KNOWN_USER_FULL_ACCESS", isFullAccess)
                            .apply()
                    }.let { isFullAccess ->
                        if (!isFullAccess && !model.explorationMode) {
                            MainViewContract.ACCESS.INCOMPLETE
                        } else {
                            MainViewContract.ACCESS.FULL
                        }
                    }
                },
            )
        }

        model.locationEvent.postValue(user)
        model.postUserStatus(user.userStatus)

        // The flag is set right after launching, so later calls skip this block while it stays
        // true.
        if (!model.fullAccessChecked) {
            model.launchLoading {
                model.checkProRepository.getActiveMembership()
            }
            model.fullAccessChecked = true
        }
        return Any()
    }
}
