/*
 * Builds the navigation action from the trip-selection screen to the report destination. A private
 * data class pairs the action id with an optional ReportArgs and builds a new Bundle each time
 * arguments is read. Callers obtain it only through the companion factory, which returns it typed
 * as NavDirections.
 */
package app.cyvovel.android.presentation.features.support.selectTrip

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.cyvovel.android.R
import app.cyvovel.android.presentation.features.report.ReportArgs
import java.io.Serializable

class SupportSelectTripFragmentDirections private constructor() {
  private data class ActionSupportSelectTripFragmentToReportActivity3(
    public val args: ReportArgs? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_supportSelectTripFragment_to_reportActivity3

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The Parcelable check runs first, so it wins if ReportArgs is both. A null args is still
        // stored under "args". If ReportArgs is neither, the Bundle stays empty.
        if (Parcelable::class.java.isAssignableFrom(ReportArgs::class.java)) {
          result.putParcelable("args", this.args as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ReportArgs::class.java)) {
          result.putSerializable("args", this.args as Serializable?)
        }
        return result
      }
  }

  companion object {
    public fun actionSupportSelectTripFragmentToReportActivity3(
        args: ReportArgs? = null): NavDirections = ActionSupportSelectTripFragmentToReportActivity3(args)
  }
}
