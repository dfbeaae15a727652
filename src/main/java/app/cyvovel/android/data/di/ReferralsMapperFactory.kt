/*
 * Creates a ReferralsMapper with no dependencies, and PromoRepositoryFactory resolves this type.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.data.features.wallet.referral.ReferralsMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ReferralsMapperFactory : Function2<Scope, ParametersHolder, ReferralsMapper> {
    /**
     * A new mapper is constructed on each call.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ReferralsMapper =
        ReferralsMapper()
}
