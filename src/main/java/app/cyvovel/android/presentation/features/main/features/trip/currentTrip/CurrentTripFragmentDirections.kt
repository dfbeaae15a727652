/*
 * Builds NavDirections for leaving the current-trip screen by wrapping a typed argument object in
 * a private data class. That class's arguments getter places the object in a new Bundle under the
 * key "args". The companion exposes a factory for the report activity action.
 */
package app.cyvovel.android.presentation.features.main.features.trip.currentTrip

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.cyvovel.android.R
import app.cyvovel.android.presentation.features.main.features.trip.tripDetail.TripDetailArgs
import app.cyvovel.android.presentation.features.report.ReportArgs
import java.io.Serializable

private data class ActionCurrentTripFragmentToTripDetailFragment(
    val args: TripDetailArgs? = null
) : NavDirections {
    override val actionId: Int = R.id.action_currentTripFragment_to_tripDetailFragment

    @Suppress("CAST_NEVER_SUCCEEDS") 
    override val arguments: Bundle
        get() {
            val result = Bundle()
            // Parcelable is tried before Serializable, so a class implementing both is stored with
            // putParcelable. A null args is stored as a null value under "args".
            if (Parcelable::class.java.isAssignableFrom(TripDetailArgs::class.java)) {
                result.putParcelable("args", this.args as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(TripDetailArgs::class.java)) {
                result.putSerializable("args", this.args as Serializable?)
            }
            return result
        }
}

private data class ActionCurrentTripFragmentToReportActivity(
    val args: ReportArgs? = null
) : NavDirections {
    override val actionId: Int = R.id.action_currentTripFragment_to_reportActivity

    @Suppress("CAST_NEVER_SUCCEEDS") 
    override val arguments: Bundle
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

class CurrentTripFragmentDirections private constructor() {
    companion object {
        /**
         * Unlike the splash factories, args has no default and must be passed explicitly, though
         * null is accepted.
         */
        @JvmStatic
        fun toReportActivity(args: ReportArgs?): NavDirections = ActionCurrentTripFragmentToReportActivity(
            args = args
        )
    }
}
