/*
 * Builds the NavDirections for the two actions that leave the vehicle report screen. Each private
 * data class pairs a navigation action id with a Bundle holding its one nullable string under a
 * fixed key. The constructor is private, so the companion factories are the only way to create
 * these directions.
 */
package app.cyvovel.android.presentation.features.report.createReport

import android.os.Bundle
import androidx.navigation.NavDirections
import app.cyvovel.android.R

class ReportVehicleFragmentDirections private constructor() {
  private data class ActionReportVehicleFragmentToReportInfoFragment(
    val description: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_reportVehicleFragment_to_reportInfoFragment

    override val arguments: Bundle
      get() {
        // A fresh Bundle is built on every read of arguments, and a null description is stored as
        // null.
        val result = Bundle()
        result.putString("description", this.description)
        return result
      }
  }

  private data class ActionReportVehicleFragmentToVehicleReportsFragment(
    val vehicleId: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_reportVehicleFragment_to_vehicleReportsFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("vehicleId", this.vehicleId)
        return result
      }
  }

  companion object {
    fun toReportInfoFragment(description: String? = null): NavDirections =
        ActionReportVehicleFragmentToReportInfoFragment(description)

    fun toVehicleReportsFragment(vehicleId: String? = null): NavDirections =
        ActionReportVehicleFragmentToVehicleReportsFragment(vehicleId)
  }
}
