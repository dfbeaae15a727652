/*
 * Fetches one city's business hours by handing the given city id straight to the city repository.
 */
package app.cyvovel.android.domain.features.city.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.users.models.BusinessHours

class GetBusinessHours(
    private val cityRepository: CityRepository
) : UseCase<BusinessHours, GetBusinessHours.Params>() {

    /**
     * Exceptions from the repository are not caught here.
     */
    override suspend fun execute(params: Params): BusinessHours {
        return cityRepository.getBusinessHours(params.cityId)
    }

    class Params(val cityId: String)
}
