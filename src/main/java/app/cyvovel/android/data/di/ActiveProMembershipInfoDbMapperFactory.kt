/*
 * Builds an ActiveProMembershipInfoDbMapper for Koin, taking no dependencies from the scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.data.features.pro.ActiveProMembershipInfoDbMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ActiveProMembershipInfoDbMapperFactory :
    Function2<Scope, ParametersHolder, ActiveProMembershipInfoDbMapper> {
    /**
     * Each call constructs a new mapper, and any reuse depends on how Koin registers this factory.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ActiveProMembershipInfoDbMapper =
        ActiveProMembershipInfoDbMapper()
}
