/*
 * Builds the two navigation actions leaving the support start screen. One goes to the report
 * destination carrying ReportArgs, and the other goes to the support info fragment carrying
 * SupportInfoArgs. Each private data class pairs a fixed action id with its optional argument. It
 * creates a fresh Bundle on every read of arguments and stores the argument under the key "args".
 * Callers get instances only through the companion factories, which return them as NavDirections.
 */
package app.cyvovel.android.presentation.features.support.start

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.cyvovel.android.R
import app.cyvovel.android.presentation.features.report.ReportArgs
import app.cyvovel.android.presentation.features.support.info.SupportInfoArgs
import java.io.Serializable

class SupportStartFragmentDirections private constructor() {
  private data class ActionSupportStartFragmentToReportActivity3(
    public val args: ReportArgs? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_supportStartFragment_to_reportActivity3

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ReportArgs::class.java)) {
          result.putParcelable("args", this.args as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ReportArgs::class.java)) {
          result.putSerializable("args", this.args as Serializable?)
        }
        return result
      }
  }

  private data class ActionSupportStartFragmentToSupportInfoFragment(
    public val args: SupportInfoArgs? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_supportStartFragment_to_supportInfoFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // This uses the same runtime check as the report action: Parcelable first, then
        // Serializable. Because arguments is rebuilt on each read, edits to a returned Bundle are
        // not kept.
        if (Parcelable::class.java.isAssignableFrom(SupportInfoArgs::class.java)) {
          result.putParcelable("args", this.args as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SupportInfoArgs::class.java)) {
          result.putSerializable("args", this.args as Serializable?)
        }
        return result
      }
  }

  companion object {
    public fun actionSupportStartFragmentToReportActivity3(args: ReportArgs? = null): NavDirections =
        ActionSupportStartFragmentToReportActivity3(args)

    public fun actionSupportStartFragmentToSupportInfoFragment(args: SupportInfoArgs? = null):
        NavDirections = ActionSupportStartFragmentToSupportInfoFragment(args)
  }
}
