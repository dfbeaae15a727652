/*
 * Passes a received city to the activity's handleServiceClosedData; the city itself is not
 * inspected here.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.domain.features.city.models.City

internal class MainActivityOnCreate2_4(
  private val activity: MainActivity
) : (City) -> Unit {
  override fun invoke(city: City) {
    activity.handleServiceClosedData(city)
  }
}
