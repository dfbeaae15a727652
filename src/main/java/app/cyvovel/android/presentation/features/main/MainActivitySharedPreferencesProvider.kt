/*
 * Resolves SharedPreferences through the Koin scope of the given ComponentCallbacks each time it
 * is invoked, passing along the optional qualifier and parameter supplier.
 */
package app.cyvovel.android.presentation.features.main

import android.content.ComponentCallbacks
import android.content.SharedPreferences

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class MainActivitySharedPreferencesProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?,
) : Function0<SharedPreferences> {
    /**
     * When several SharedPreferences definitions are registered, the qualifier decides which one
     * is returned.
     */
    @Suppress("ktlint:standard:function-signature")
    override fun invoke(): SharedPreferences =
        callbacks.getKoinScope().get(SharedPreferences::class, qualifier, function)
}
