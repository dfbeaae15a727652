package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.usecases.GetIxsafenSdkToken
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Creates GetIxsafenSdkToken from the scope's UserRepository. No token is fetched here; only the
 * use case is wired.
 */
internal object GetIxsafenSdkTokenFactory : Function2<Scope, ParametersHolder, GetIxsafenSdkToken> {
   override fun invoke(scope: Scope, parameters: ParametersHolder) : GetIxsafenSdkToken =
    GetIxsafenSdkToken(
        userRepository = scope.get<UserRepository>(),
    )
 }
