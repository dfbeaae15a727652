/*
 * Wires the GetBusinessHours use case for Koin, taking its CityRepository from the scope given to
 * invoke; the ParametersHolder argument is unused, so call-site parameters have no effect.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.city.usecases.GetBusinessHours
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetBusinessHoursFactory : Function2<Scope, ParametersHolder, GetBusinessHours> {
   override fun invoke(scope: Scope, parameters: ParametersHolder) : GetBusinessHours =
    GetBusinessHours(
        cityRepository = scope.get<CityRepository>(),
    )
 }
