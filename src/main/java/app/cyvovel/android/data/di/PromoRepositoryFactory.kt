/*
 * Builds PromoRepositoryImpl from four scope-resolved parts: the promo API, NetworkHandler, a
 * CheckDatabase, and the ReferralsMapper type that ReferralsMapperFactory creates.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.data.common.CheckDatabase
import app.cyvovel.android.data.common.NetworkHandler
import app.cyvovel.android.data.features.promo.PromoRepositoryImpl
import app.cyvovel.android.data.features.promo.datasource.PromoApi
import app.cyvovel.android.data.features.wallet.referral.ReferralsMapper
import app.cyvovel.android.domain.features.promo.PromoRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * All four must be resolvable from the scope, because a missing one makes Koin's get throw instead
 * of returning a repository.
 */
object PromoRepositoryFactory : Function2<Scope, ParametersHolder, PromoRepository> {
    /**
     * Arguments are positional and must follow the constructor order of API, NetworkHandler,
     * database and mapper.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PromoRepository =
        PromoRepositoryImpl(
            scope.get<PromoApi>(),
            scope.get<NetworkHandler>(),
            scope.get<CheckDatabase>(),
            scope.get<ReferralsMapper>()
        )
}
