/*
 * Wraps the main view model as a plain (City?) -> Unit callback that forwards each selection,
 * including null, to postCityEvent.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.domain.features.city.models.City

internal class CitySelectedHandler(private val viewModel: MainViewModel) : (City?) -> Unit {
    fun onCitySelected(city: City?) {
        viewModel.postCityEvent(city)
    }

    override fun invoke(city: City?) {
        onCitySelected(city)
    }
}
