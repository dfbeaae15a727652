/*
 * Looks up UserRepository in the Koin scope of the callbacks object on each invoke, forwarding the
 * qualifier and parameter supplier. It implements Function0, so it fits wherever a supplier lambda
 * is expected.
 */
package app.cyvovel.android.presentation.features.main

import android.content.ComponentCallbacks

import app.cyvovel.android.domain.features.users.UserRepository

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class MainActivityUserRepositoryProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?,
) : Function0<UserRepository> {
    @Suppress("ktlint:standard:function-signature")
    override fun invoke(): UserRepository = callbacks.getKoinScope().get(UserRepository::class, qualifier, function)
}
