/*
 * Creates the ClearUserInfo use case with the user repository, shared preferences, the
 * CheckDatabase and a list of repositories.
 */
package app.cyvovel.android.data.di

import android.content.SharedPreferences
import app.cyvovel.android.data.common.CheckDatabase
import app.cyvovel.android.domain.common.BaseRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.usecases.ClearUserInfo
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ClearUserInfoFactory : Function2<Scope, ParametersHolder, ClearUserInfo> {
    /**
     * getAll collects every definition registered as or bound to BaseRepository, not a single
     * instance, so new repositories are included automatically. If none exist, the list is empty
     * instead of an error.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ClearUserInfo = ClearUserInfo(userRepository = scope.get(UserRepository::class, null, null), repositories = scope.getAll(BaseRepository::class), prefs = scope.get(SharedPreferences::class, null, null), database = scope.get(CheckDatabase::class, null, null))
}
