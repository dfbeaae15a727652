/*
 * Resolves a NotificationHandler from the Koin scope of the given ComponentCallbacks each time it
 * is invoked, so it can be handed around as a no-argument supplier.
 */
package app.cyvovel.android.presentation.features.main

import android.content.ComponentCallbacks

import app.cyvovel.android.presentation.common.fcm.NotificationHandler

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class MainActivityNotificationHandlerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?,
) : Function0<NotificationHandler> {
    /**
     * Koin's get throws when that scope has no matching definition for this class and qualifier.
     */
    @Suppress("ktlint:standard:function-signature")
    override fun invoke(): NotificationHandler =
        callbacks.getKoinScope().get(NotificationHandler::class, qualifier, function)
}
