/*
 * Assembles a NotificationHandler from the Context, Gson and NotificationManager resolved in the
 * calling Koin scope. Each of them must have a definition reachable from that scope.
 */
package app.cyvovel.android.presentation.di

import android.app.NotificationManager
import android.content.Context
import app.cyvovel.android.presentation.common.fcm.NotificationHandler
import com.google.gson.Gson
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NotificationHandlerFactory private constructor() : Function2<Scope, ParametersHolder, NotificationHandler> {
  override fun invoke(scope: Scope, holder: ParametersHolder): NotificationHandler {
    // Named arguments bind each dependency to its constructor parameter regardless of declaration
    // order.
    return NotificationHandler(
        applicationContext = scope.get(Context::class),
        gson = scope.get(Gson::class),
        notificationManager = scope.get(NotificationManager::class))
  }

  companion object {
    val instance = NotificationHandlerFactory()
  }
}
