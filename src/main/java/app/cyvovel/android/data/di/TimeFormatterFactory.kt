/*
 * Creates the TimeFormatter implementation for Koin and passes it the Android Context.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.plannedReservations.TimeFormatter
import app.cyvovel.android.domain.features.plannedReservations.TimeFormatterImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TimeFormatterFactory : Function2<Scope, ParametersHolder, TimeFormatter> {
    /**
     * scope.androidContext() throws if Koin was started without an Android context, so this
     * definition needs that setup.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): TimeFormatter = TimeFormatterImpl(scope.androidContext())
}
