/*
 * Builds the Cognito-backed auth repository from the Android Context and a Gson instance, and
 * returns the concrete type that AuthRepositoryFactory resolves and wraps.
 */
package app.cyvovel.android.data.di

import android.content.Context
import app.cyvovel.android.data.features.auth.CognitoAuthRepositoryImpl
import com.google.gson.Gson
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CognitoAuthRepositoryFactory :
    Function2<Scope, ParametersHolder, CognitoAuthRepositoryImpl> {
    /**
     * Context and Gson must both be registered in the scope before this runs.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): CognitoAuthRepositoryImpl =
        CognitoAuthRepositoryImpl(
            scope.get<Context>(),
            scope.get<Gson>()
        )
}
