/*
 * Creates a MembershipDbEntryMapper for Koin, taking nothing from the scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.data.features.pro.MembershipDbEntryMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MembershipDbEntryMapperFactory :
    Function2<Scope, ParametersHolder, MembershipDbEntryMapper> {
    /**
     * Each call returns a new instance, and any sharing depends on how the factory is registered.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): MembershipDbEntryMapper =
        MembershipDbEntryMapper()
}
