/*
 * Returns the full city list exactly as the city repository supplies it; the use case takes no
 * parameters (UseCase.None).
 */
package app.cyvovel.android.domain.features.city.usecases

import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.city.models.City

class GetCities(
    private val cityRepository: CityRepository
) : UseCase<List<City>, UseCase.None>() {

    override suspend fun execute(params: UseCase.None): List<City> {
        return cityRepository.getCities()
    }
}
