/*
 * Builds the data-layer SupportRepository for Koin using the support API, a domain-level
 * MessagesRepository, shared preferences and Gson, all taken from the scope.
 */
package app.cyvovel.android.data.di

import android.content.SharedPreferences
import app.cyvovel.android.data.features.support.SupportApi
import app.cyvovel.android.data.features.support.SupportRepository
import app.cyvovel.android.data.features.support.SupportRepositoryImpl
import app.cyvovel.android.domain.features.support.MessagesRepository
import com.google.gson.Gson
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SupportRepositoryFactory : Function2<Scope, ParametersHolder, SupportRepository> {
    /**
     * The ParametersHolder is ignored, so callers cannot override any of the four dependencies at
     * resolution time.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SupportRepository = SupportRepositoryImpl(api = scope.get(SupportApi::class, null, null), messagesRepository = scope.get(MessagesRepository::class, null, null), prefs = scope.get(SharedPreferences::class, null, null), gson = scope.get(Gson::class, null, null))
}
