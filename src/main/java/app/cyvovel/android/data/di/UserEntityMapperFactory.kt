/*
 * Creates a UserEntityToDBMapper for Koin without pulling anything from the scope.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.data.features.user.database.UserEntityToDBMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UserEntityMapperFactory : Function2<Scope, ParametersHolder, UserEntityToDBMapper> {
    /**
     * Each call constructs a new mapper instance.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): UserEntityToDBMapper =
        UserEntityToDBMapper()
}
