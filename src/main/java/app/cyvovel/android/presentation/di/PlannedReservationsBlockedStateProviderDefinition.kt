/*
 * Supplies PlannedReservationsBlockedStateProvider as a
 * PlannedReservationsBlockedStateProviderImpl built only from the Android Context held by Koin.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate.PlannedReservationsBlockedStateProvider
import app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate.PlannedReservationsBlockedStateProviderImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PlannedReservationsBlockedStateProviderDefinition : Function2<Scope, ParametersHolder, PlannedReservationsBlockedStateProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlannedReservationsBlockedStateProvider {
        // scope.androidContext() throws unless Koin was started with a Context, so this binding
        // cannot be resolved in a container set up without one.
        return PlannedReservationsBlockedStateProviderImpl(
            context = scope.androidContext(),
        )
    }

    companion object {
        val instance = PlannedReservationsBlockedStateProviderDefinition()
    }
}
