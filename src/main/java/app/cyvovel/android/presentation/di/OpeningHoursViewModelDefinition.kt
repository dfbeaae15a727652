/*
 * Gives Koin a definition for OpeningHoursViewModel, passing it the GetBusinessHours use case
 * looked up from the scope by class with no qualifier. The parameters holder is ignored.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.city.usecases.GetBusinessHours
import app.cyvovel.android.presentation.features.main.features.openingHours.OpeningHoursViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object OpeningHoursViewModelDefinition : (Scope, ParametersHolder) -> OpeningHoursViewModel {
	override fun invoke(scope: Scope, parameters: ParametersHolder): OpeningHoursViewModel {
		return OpeningHoursViewModel(scope.get(GetBusinessHours::class, null, null))
	}
}
