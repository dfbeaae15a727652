/*
 * Builds the CheckProRepository implementation for Koin. It wires in configuration, the membership
 * API, Firebase Remote Config, the local CheckDatabase and two database mappers, all fetched from
 * the resolving scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.data.common.CheckDatabase
import app.cyvovel.android.data.common.ConfigurationWrapper
import app.cyvovel.android.data.features.membership.MembershipApi
import app.cyvovel.android.data.features.pro.ActiveProMembershipInfoDbMapper
import app.cyvovel.android.data.features.pro.MembershipDbEntryMapper
import app.cyvovel.android.domain.features.pro.CheckProRepository
import app.cyvovel.android.domain.features.pro.CheckProRepositoryImpl
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CheckProRepositoryFactory : Function2<Scope, ParametersHolder, CheckProRepository> {
    /**
     * Each dependency is looked up by class, with no qualifier and no parameters. Resolution fails
     * when this runs if any of the six types is missing from the scope. The passed parameters are
     * unused.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): CheckProRepository = CheckProRepositoryImpl(configurationWrapper = scope.get(ConfigurationWrapper::class, null, null), membershipApi = scope.get(MembershipApi::class, null, null), remoteConfig = scope.get(FirebaseRemoteConfig::class, null, null), checkDatabase = scope.get(CheckDatabase::class, null, null), membershipEntryMapper = scope.get(MembershipDbEntryMapper::class, null, null), activeProMembershipInfoDbMapper = scope.get(ActiveProMembershipInfoDbMapper::class, null, null))
}
