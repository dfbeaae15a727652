/*
 * Describes the navigation action from the past trip detail screen to the report screen. It packs
 * an optional ReportArgs into the action's Bundle under the key "args".
 */
package app.cyvovel.android.presentation.features.trips.pastTripDetail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.cyvovel.android.R
import app.cyvovel.android.presentation.features.report.ReportArgs
import java.io.Serializable

class PastTripDetailFragmentDirections private constructor() {
  private class ActionPastTripDetailFragmentToReportActivity2(
    public val args: ReportArgs?
  ) : NavDirections {
    public override val actionId: Int = R.id.action_pastTripDetailFragment_to_reportActivity2

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // ReportArgs is stored as Parcelable if it implements that interface, otherwise as
        // Serializable; if it is neither, the bundle stays empty.
        if (Parcelable::class.java.isAssignableFrom(ReportArgs::class.java)) {
          result.putParcelable("args", this.args as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ReportArgs::class.java)) {
          result.putSerializable("args", this.args as Serializable?)
        }
        return result
      }

    /**
     * Two actions are equal only when they are the same class and hold equal args. This matches
     * hashCode, which maps null args to 0.
     */
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other::class != this::class) return false

      other as ActionPastTripDetailFragmentToReportActivity2

      if (args != other.args) return false

      return true
    }

    public override fun hashCode(): Int = args?.hashCode() ?: 0

    public override fun toString(): String = "ActionPastTripDetailFragmentToReportActivity2(args=$args)"
  }

  companion object
}
