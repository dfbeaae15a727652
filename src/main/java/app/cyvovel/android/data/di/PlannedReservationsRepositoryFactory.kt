/*
 * Koin factory for PlannedReservationsRepository that gives the implementation its dependencies:
 * shared preferences with Gson, the reservation API with the network handler, configuration, and
 * the user repository.
 */
package app.cyvovel.android.data.di

import android.content.SharedPreferences
import app.cyvovel.android.data.common.ConfigurationWrapper
import app.cyvovel.android.data.common.NetworkHandler
import app.cyvovel.android.data.features.reservations.ReservationApi
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepository
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepositoryImpl
import app.cyvovel.android.domain.features.users.UserRepository
import com.google.gson.Gson
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PlannedReservationsRepositoryFactory : Function2<Scope, ParametersHolder, PlannedReservationsRepository> {
    /**
     * All six arguments are resolved from the scope by class alone. Because they are named, their
     * order does not matter, and a missing definition makes Koin throw when this factory runs.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlannedReservationsRepository = PlannedReservationsRepositoryImpl(sharedPreferences = scope.get(SharedPreferences::class, null, null), gson = scope.get(Gson::class, null, null), reservationApi = scope.get(ReservationApi::class, null, null), configurationWrapper = scope.get(ConfigurationWrapper::class, null, null), networkHandler = scope.get(NetworkHandler::class, null, null), userRepository = scope.get(UserRepository::class, null, null))
}
