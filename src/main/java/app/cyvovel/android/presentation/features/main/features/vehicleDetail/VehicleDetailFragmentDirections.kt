/*
 * Builds the navigation actions that leave the vehicle detail screen, to settings, to reporting
 * and to trip detail. Each companion factory returns a private NavDirections that holds its
 * optional arguments, and the navigation library reads actionId and arguments when navigating.
 * Every read of arguments builds a fresh Bundle and stores each value as Parcelable or
 * Serializable according to its declared type. Equality and hashing compare the held arguments, so
 * two actions built from equal values are equal.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.cyvovel.android.R
import app.cyvovel.android.presentation.features.account.AccountPage
import app.cyvovel.android.presentation.features.main.features.trip.tripDetail.TripDetailArgs
import app.cyvovel.android.presentation.features.report.ReportArgs
import java.io.Serializable

/**
 * The constructor is private, so the class serves only as a namespace for its companion factories.
 */
class VehicleDetailFragmentDirections private constructor() {
    /**
     * Carries an optional settings page and a flag under the keys page and clearBackStack.
     */
    private class ActionVehicleDetailFragmentToSettingsActivity(
        private val page: AccountPage? = null,
        private val clearBackStack: Boolean = false
    ) :
        NavDirections {
        override val actionId: Int get() = R.id.action_vehicleDetailFragment_to_settingsActivity

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle get() {
            val result = Bundle()
            // Parcelable is tested first, so a type implementing both interfaces is stored as
            // Parcelable; a null page is still written under the key as a null entry.
            if (Parcelable::class.java.isAssignableFrom(AccountPage::class.java)) {
                result.putParcelable("page", page as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(AccountPage::class.java)) {
                result.putSerializable("page", page as Serializable?)
            }
            // The flag is written on every read, as false when the caller did not give it.
            result.putBoolean("clearBackStack", clearBackStack)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionVehicleDetailFragmentToSettingsActivity) return false
            if (page != other.page) return false
            if (clearBackStack != other.clearBackStack) return false
            return true
        }

        override fun hashCode(): Int {
            var result = page?.hashCode() ?: 0
            // Example: page null with clearBackStack true gives 31 * 0 + 1 = 1, while page null
            // with false gives 0.
            result = 31 * result + if (clearBackStack) 1 else 0
            return result
        }

        override fun toString(): String {
            return "ActionVehicleDetailFragmentToSettingsActivity(" +
                    "page=$page, " +
                    "clearBackStack=$clearBackStack" +
                    ")"
        }
    }

    /**
     * Carries optional ReportArgs under the key args.
     */
    private class ActionVehicleDetailFragmentToReportActivity(private val args: ReportArgs? = null) :
        NavDirections {
        override val actionId: Int get() = R.id.action_vehicleDetailFragment_to_reportActivity

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle get() {
            val result = Bundle()
            // Same storage rule as the settings action; if ReportArgs were neither Parcelable nor
            // Serializable, the returned Bundle would be empty.
            if (Parcelable::class.java.isAssignableFrom(ReportArgs::class.java)) {
                result.putParcelable("args", this.args as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(ReportArgs::class.java)) {
                result.putSerializable("args", this.args as Serializable?)
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionVehicleDetailFragmentToReportActivity) return false
            if (args != other.args) return false
            return true
        }

        override fun hashCode(): Int {
            var result = args?.hashCode() ?: 0
            return result
        }

        override fun toString(): String {
            return "ActionVehicleDetailFragmentToReportActivity(" +
                    "args=$args" +
                    ")"
        }
    }

    /**
     * Carries optional TripDetailArgs under the key args, the same key the report action uses,
     * because each action builds its own Bundle.
     */
    private class ActionVehicleDetailFragmentToTripDetailFragment(private val args: TripDetailArgs? = null) :
        NavDirections {
        override val actionId: Int get() = R.id.action_vehicleDetailFragment_to_tripDetailFragment

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle get() {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(TripDetailArgs::class.java)) {
                result.putParcelable("args", this.args as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(TripDetailArgs::class.java)) {
                result.putSerializable("args", this.args as Serializable?)
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionVehicleDetailFragmentToTripDetailFragment) return false
            if (args != other.args) return false
            return true
        }

        override fun hashCode(): Int {
            var result = args?.hashCode() ?: 0
            return result
        }

        override fun toString(): String {
            return "ActionVehicleDetailFragmentToTripDetailFragment(" +
                    "args=$args" +
                    ")"
        }
    }

    /**
     * Callers receive only the NavDirections interface and never see the private action classes.
     */
    companion object {
        fun toSettingsActivity(page: AccountPage?, clearBackStack: Boolean): NavDirections =
            ActionVehicleDetailFragmentToSettingsActivity(page, clearBackStack)

        fun toReportActivity(args: ReportArgs?): NavDirections =
            ActionVehicleDetailFragmentToReportActivity(args)

        fun toTripDetailFragment(args: TripDetailArgs?): NavDirections =
            ActionVehicleDetailFragmentToTripDetailFragment(args)
    }
}
