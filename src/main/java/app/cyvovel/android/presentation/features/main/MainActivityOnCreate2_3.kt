/*
 * Callback bound to one activity that hands each received vehicle list, unchanged, to
 * handleVehiclesData.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.domain.features.vehicle.models.Vehicle

internal class MainActivityOnCreate2_3(
  private val activity: MainActivity
) : (List<Vehicle>) -> Unit {
  override fun invoke(vehicles: List<Vehicle>) {
    activity.handleVehiclesData(vehicles)
  }
}
