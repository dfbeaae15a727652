/*
 * Fetches the system NotificationManager from the Koin Android context each time it is invoked,
 * through one shared stateless factory instance.
 */
package app.cyvovel.android.presentation.di

import android.app.NotificationManager
import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NotificationManagerFactory private constructor() : Function2<Scope, ParametersHolder, NotificationManager> {
  override fun invoke(scope: Scope, holder: ParametersHolder): NotificationManager {
    // The cast to a non-null type throws if getSystemService returns null.
    return scope.androidContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
  }

  companion object {
    val instance = NotificationManagerFactory()
  }
}
